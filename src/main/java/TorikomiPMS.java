/*
 * An enemy launched from a point toward a target at speed 4, spinning and shrinking as it flies,
 * then halting and firing. It has no hit checking when built and must be placed with init before
 * updates move it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

/**
 * 取り込みを行う敵クラス。
 */
public class TorikomiPMS extends EnemyPMS {
	
	/**	行動パターン。	**/
	private int movingMode;
	/**	パターンの残り時間。	**/
	private int modeTime;

	/**	移動状態。移動中。	**/
	private static final int MVMD_GO = 1;
	/**	移動状態。停止中。	**/
	private static final int MVMD_STOP = 0;
	/**	ポリゴンの仮想補正座標ｘ。	**/
	private static final int NX = 10;
	/**	ポリゴンの仮想補正座標ｙ。	**/
	private static final int NY = 10;

	private static final double SPEED_ANGLE = Math.PI / 8;	//	回転速度。

	private static final double SHOKI_SIZE = 12;
	private static final int SPEED_ZOOM = 1;

	TorikomiPMS(Polygon pg, Applet parent) {
		
		super(pg, Color.white, NX, NY, parent);

		checked = false;		//	最初はアタリ判定なし。
		
		//	初期向きは無視する。
		flgKatamuki = false;
	}

	/**
	 * 敵を出現させる。
	 * @param x 出現位置。
	 * @param y 出現位置。
	 * @param atkX 攻撃目標位置。
	 * @param atkY 攻撃目標位置。
	 */
	public void init(int x, int y, int atkX, int atkY) {

		super.init();
		
		zoomX = SHOKI_SIZE;
		zoomY = SHOKI_SIZE;

		this.x = x;
		this.y = y;

		angle = angleToTarget(atkX, atkY, x, y);
		angleToSpeed(angle, 4);

		movingMode = MVMD_GO;
		modeTime = 12;
	}

	/**
	 * 敵を基本行動させるメソッド。
	 */
	public void update() {
		
		if (enabled) 
		{	/** 有効であれば、敵データを移動させる。	**/

			// From init's 12 the count reaches 0 on the 12th update; the first 11 updates each
			// shrink the zoom by 1, from 12 down to 1, then the enemy stops and shoots from where
			// it is.
			modeTime--;

			angle += SPEED_ANGLE;

			switch(movingMode)
			{
			case MVMD_GO:
				if (modeTime <= 0) {
					stop();
					shoot(main, x, y);
				} else {
					zoomX -= SPEED_ZOOM;
					zoomY -= SPEED_ZOOM;
				}
				break;
			default:
				break;
			}
		}
		
		super.update();
	}
}
