/*
 * An explosion enemy that falls from the top edge, then halts and grows a spinning red ball while
 * widening the area it excludes from map drawing. init sets up the falling phase, and update
 * counts modeTime down and moves to the stop phase through startStop. A gun hit that leaves
 * defence below 2 also triggers startStop early. Once the stop phase times out, update calls stop.
 * The growing addsizeX and addsizeY values go into nx and ny only after the superclass update
 * runs, so hit checks and paintReady's exclusion rectangle both use the enlarged size.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

/*
　class BakuPMS
　* 拡大する爆発パーツ
*/
public class BakuPMS extends PartsPMS {
	private int movingMode, modeTime;
	private final static int MVMD_GO = 1;
	private final static int MVMD_STOP = 0;

	private final static int NX = 50, NY = 50;			// ヒットチェック用サイズ
	private final static double SPEED_ANGLE = Math.PI/8.0;	// 爆発回転スピード
	private final static int SPEED = 12;				// 移動スピード
	private final static int MAX_DEFENCE = 20;			// 防御力
	private final static double SHOKI_SIZE = 12.0;		// 拡大率初期値
	private final static double SPEED_SIZE = 3.0;		// 拡大率アップ
	private final static int SPEED_ZOOM = 12;			// 玉アニメ初期アップ
	/**
	 * These start at NX and NY and grow by SPEED on each stop-phase frame. 17 growth frames happen
	 * before the timeout, so they reach 50+12*17 = 254.
	 */
	private int addsizeX, addsizeY;						// 抜けあり判定用
	/**
	 * Handed to map.onByougaExcept on every visible paint. It is zero-sized except while the stop
	 * phase runs.
	 */
	private Rectangle rectExcept = new Rectangle();

	private EnemyPMS[] parts;							// 部品

	private Game main;

	BakuPMS(Polygon polygon, Polygon[] polygons, Applet applet) {
		super(polygon, 2, NX, NY, applet, MAX_DEFENCE);

		// 部品
		parts = new EnemyPMS[2];
		parts[0] = new EnemyPMS(
			polygons[0], new Color(0, 90, 50), 20, 20, applet);
		parts[1] = new EnemyPMS(
			polygons[1], Color.red, SPEED_ZOOM*5/4, SPEED_ZOOM*5/4, applet);
		super.setParts(parts);
		main = (Game)applet;
		// 斜め化なし（画面に対して）
		for (int i=0; i<parts.length; i++)
			parts[i].flgKatamuki = false;
	}

	// 生成時の初期化
	public int init(int nowWave) {
		super.init(-1);

		// 爆発スタート設定
		parts[0].zoomX = SPEED_ZOOM;
		parts[0].zoomY = SPEED_ZOOM;
		// The red ball has zero zoom while falling, and startStop gives it SHOKI_SIZE.
		parts[1].zoomX = 0;
		parts[1].zoomY = 0;

		// 抜けありを有効にする
		addsizeX = NX;
		addsizeY = NY;
		nx = NX;
		ny = NY;

		// 始めの位置・移動スピード
		int offs = (int)(Math.random() * 60.0);
		offs += 20;
		StartIchi(ICHI_UP, offs, main.width, main.height);
		angle = 0;
		Xspeed = 0;
		Yspeed = SPEED;
		movingMode = MVMD_GO;
		// The fall lasts 20 to 27 enabled frames before startStop runs.
		modeTime = 20 + (int)(Math.random() * 8);

		return -1;
	}

	// 移動処理
	public void update() {
		if (enabled) {
			modeTime--;
			// The rotation of PI/8 per frame applies in both phases.
			angle += SPEED_ANGLE;
			setPartsAngle(angle);

			switch(movingMode) {
			case MVMD_GO:
				if (modeTime <= 0) {
					startStop();
				}
				break;
			case MVMD_STOP:
				if (modeTime <= 0) {
					stop();
					break;
				}
				// From 12 the zoom rises by 3 per frame, reaching 12+3*17 = 63 before stop.
				parts[1].zoomX += SPEED_SIZE;
				parts[1].zoomY += SPEED_SIZE;
				addsizeX += SPEED;
				addsizeY += SPEED;
				break;
			}
		}

		// Runs even when the object is disabled.
		super.update();
		// 抜けあり判定の確定
		if (enabled) {
			nx = addsizeX;
			ny = addsizeY;
		}
	}

	/**
	 * Starts an 18-frame stop phase, halts the vertical motion and hides the green part.
	 */
	private void startStop() {
		movingMode = MVMD_STOP;
		modeTime = 18;
		Yspeed = 0;
		parts[0].visible = false;
		parts[1].zoomX = SHOKI_SIZE;
		parts[1].zoomY = SHOKI_SIZE;
	}

	// 描画処理
	public void paintReady(Graphics g, int zureY, boolean flgOn, Map map) {
		// flgOn is forwarded only while falling. In the stop phase the exclusion rectangle is half
		// of nx by ny and centred on x,y, so nx=254 gives a width of 127 starting at x-63.
		super.paintReady(g, zureY, flgOn & (movingMode == MVMD_GO), map);

		// 抜けあり判定の過程
		if ((isEnabled()) && (movingMode == MVMD_STOP))
			rectExcept.reshape(
				x-(nx>>2), y-(ny>>2), nx>>1, ny>>1);
		else
			rectExcept.reshape(0, 0, 0, 0);
		if (visible)
			map.onByougaExcept(rectExcept);
	}

	// 当たり判定
	public boolean AtariHantei(MoveSprite m) {
		// Sprites narrower than half their height use the plain check. Others use the distance
		// check with their height.
		if (m.nx < (m.ny>>1))
			return super.AtariHantei(m);
		return super.AtariHanteiKyori(m, m.ny);
	}

	// 弾に当たった
	public int AtariGun() {
		// startStop can run only once, from the falling phase. start() is called on every hit, and
		// the hit scores 0.
		if ((movingMode == MVMD_GO) && (getDefence() < 2))
			startStop();
		start();
		return 0;
	}
}
