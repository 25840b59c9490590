/*
 * A short-lived bomb placed on a map cell. init refuses cells that checkMapPos rejects, and
 * otherwise marks the cell with setBomb and moves the sprite to the cell's screen point. update
 * uses up one life per frame, runs main.msm's hit check against the bomb, spins it and scrolls it
 * at the map speed. Each call to Atari costs another life.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/*
　class BomPMS extends D3PMS
*/
public class BomPMS extends D3PMS {
	private final static int NX = 30, NY = 30;			//ノーマル状態での当り判定サイズ
	private final static int MAX_LIFE = 3;				//体力
	private int cntLife;

	private Point mapPos = new Point(0, 0);
	private final static double SPEED_ANGLE = Math.PI/6.0;
	protected Map map;
	protected Game main;

	BomPMS(Polygon polygon, Game game, Map m) {
		super(polygon, Game.gcol[6], NX, NY);
		colTenmetsu = Color.black;
		main = game;
		map = m;
	}

	public boolean init(int mapX, int mapY) {
		mapPos.x = mapX;
		mapPos.y = mapY;
		if (!map.checkMapPos(mapPos))
			// 指定地点に置けないためパス
			return false;
		map.setBomb(mapPos.x, mapPos.y);

		super.init();
		Point p = map.getPos(mapX, mapY);
		x = p.x;
		y = p.y;
		cntLife = MAX_LIFE;
		setKatamukiYoko(Math.PI*5.0/6.0);			// ３Ｄ化するための手抜きな初期化
		angle = Math.random() * Math.PI;
		super.setMatrix();
		return true;
	}

	public void update() {
		if (enabled) {
			cntLife--;
			// With no hits, the life goes 3, 2, 1, 0, -1, so the bomb stops on its fourth enabled
			// frame.
			if (cntLife < 0) {
				stop();
				return;
			}
			main.msm.atariCheck(this);
			angle -= SPEED_ANGLE;
			katamuki += SPEED_ANGLE;
			// The speed is refreshed every frame so the bomb keeps pace with the scrolling map.
			Yspeed = map.getSpeed();
		}
		super.update();
	}

	public void paint(Graphics g) {
		paintReady(g, map.getZureY(), false, map);
		paint(g, map.getZureY(), map);
	}

	// 玉に当たった時の処理
	public void Atari(MoveSprite m) {
		cntLife --;
	}
}
