/*
 * A floating score label that draws its points as text and never collides with anything. init
 * clamps the position to the screen, sets a drift of one pixel per axis and measures the text with
 * the medium font so it can be centred. update stops the label after its display count runs out.
 * The map-aware paint adds the vertical scroll offset and reports the text's rectangle to the map.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/*
　class BonusMS extends MoveSprite
  ボーナス処理
*/
public class BonusMS extends MoveSprite {
	protected int point;				// 得点
	protected String strPoint;			// 文字変換した得点
	protected int cntPoint;				// 表示時間
	protected Color col;				// 得点表示色
	protected int strX, strY;			// 表示位置補正
	private int strW, strH;				// 文字列のサイズ
	private int strOffH;
	private Game main;

	BonusMS(Applet applet) {
		super(0, 0, 1, 1);
		checked = false;
		main = (Game)applet;
	}

	// 生成時の初期化
	public void init() {
		init(0, 0, 0, Color.white);
	}

	// 得点を設定
	// 描画位置を設定
	// 色の設定
	public void init(int point, int x, int y, Color col) {
		strPoint = String.valueOf(point);
		if (x < 0)
			x = 0;
		else if (x > main.width)
			x = main.width;
		if (y < 0)
			y = 0;
		else if (y > main.height)
			y = main.height;

		this.x = x;
		this.y = y;
		this.col = col;
		// 移動する方向を制定
		if (x < (main.width>>1))
			Xspeed = 1;
		else
			Xspeed = -1;
		if (y < (main.height>>1))
			Yspeed = 1;
		else
			Yspeed = -1;
		// The count goes 16 down to -1, so the label stops on the 17th enabled update.
		cntPoint = 16;
		strW = main.mediumFm.stringWidth(strPoint);	// 補正値
		strH = main.mediumFm.getHeight();
		// strX centres the text on x, and strY drops the baseline by a quarter of the height. For
		// a width of 20 and height of 16 this gives strX -10, strY 4 and strOffH 8.
		strX = -(strW>>1);
		strY = strH >>2;
		strOffH = strH>>1;
	}

	// 時間経過の処理
	public void update() {
		if (enabled) {
			cntPoint--;
			if (cntPoint < 0)
				stop();
		}
		super.update();
	}

	// 描画の処理
	public void paint(Graphics g) {
		if (!visible)
			return;
		g.setColor(col);
		g.setFont(main.mediumFont);
		g.drawString(strPoint, x, y);
	}

	private Rectangle rect = new Rectangle();
	public void paint(Graphics g, int zureY, Map m) {
		if (!visible)
			return;
		g.setColor(col);
		g.setFont(main.mediumFont);
		g.drawString(strPoint, x+strX, y+strY+zureY);
		if (m != null) {
			// The rectangle's top is half the text height above y, so it covers the drawn string.
			rect.reshape(x + strX, y-strOffH+zureY, strW, strH);
			m.onByouga(rect);
		}
	}

	// 当たり判定
	public boolean AtariHantei(MoveSprite m) {
		// Never reports a hit.
		return false;
	}
}
