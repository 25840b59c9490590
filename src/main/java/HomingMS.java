/*
 * Player homing missile drawn as a tapering line trail. init launches it at one of six fixed
 * angles and locks the nearest enemy ahead; myUpdate turns toward that target for MAX_CNTNEW
 * calls, then unlocks it. update moves it and stores each position and side offset in a four-slot
 * ring that paint walks from newest to oldest.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

// ホーミングミサイル

public class HomingMS extends MoveSprite {

	protected EnemyPMS target;

	protected static final int NX = 12; // 表示サイズ
	protected static final int NY = 12;

	private static final double MASK_ANGLE = Math.PI * 2.0;
	protected static final int MAX_SUU = 4;

	protected static final double ANGLE1 = (Math.PI / MAX_SUU);
	private static final double XSPEED1 = Math.sin(ANGLE1);
	private static final double YSPEED1 = -Math.cos(ANGLE1);
	/**
	 * Indexed by the shot number passed to init, which must be 0 to 5: ±π/4, ±π/2, ±3π/4.
	 */
	protected static final double ANGLE_ICHI[] = { ANGLE1, -ANGLE1,
			Math.PI / 2.0, -Math.PI / 2.0, Math.PI * 3.0 / 4.0,
			-Math.PI * 3.0 / 4.0 };

	// スピード関連
	protected int speed; // 移動速度
	protected int SPEED_MAX = 24; // 最高速度
	protected MatrixPolygon mat; // スピード変形用

	// 残像関連
	protected static final int SUU_ZANZOU = 4;
	protected int zzx[] = new int[SUU_ZANZOU];
	protected int zzy[] = new int[SUU_ZANZOU];
	protected int cntZZ;
	protected double offx[] = new double[SUU_ZANZOU];
	protected double offy[] = new double[SUU_ZANZOU];

	// 色関連
	protected Color col, col2;
	protected boolean flgCol;

	// ノーマル関連
	protected double angle; // 進行角度
	protected static final int MAX_CNTNEW = 16; // 追尾カウンタの初期値
	protected static final int LIMIT_CHECK = 14; // これ以上のときは当たり判定しない
	protected int cntNew;

	protected Game main; // main

	// コンストラクタ
	public HomingMS(Color col, Applet parent) {

		super(0, 0, NX, NY);
		this.col = col;
		col2 = Color.white;
		flgCol = false;

		main = (Game) parent;

		mat = new MatrixPolygon(); // マトリクスの生成
	}

	// 初期化・射撃
	public boolean init(int ax, int ay, int sn) {

		angle = ANGLE_ICHI[sn]; // 射撃番号で初期角度を決める

		speed = SPEED_MAX;

		cntNew = MAX_CNTNEW;

		setSpeed(); // 方向を合わせて発射
		// Starts one speed step ahead of the launch point.
		x = ax + Xspeed;
		y = ay + Yspeed;

		target = null;

		zanzouClear();

		return setTarget();
	}

	// 残像のクリア（中身が無い場合は描画しない）
	protected void zanzouClear() {

		for (int i = 0; i < SUU_ZANZOU; i++) {
			// -99999 marks an empty slot; paint stops at any x at or below -9999.
			zzx[i] = -99999;
			zzy[i] = -99999;
		}
		cntZZ = 0; // 最初は０からスタート
		zzx[cntZZ] = x;
		zzy[cntZZ] = y;
	}

	// 残像描画
	private Rectangle rect = new Rectangle();
	private int zz0, zz1;
	private double woffx, woffy;
	public void paint(Graphics g, int scry, Map map) {
		// 残像を線で描画
		if (visible == false || cntZZ < 0) {
			return;
		}

		if (flgCol == true) {
			flgCol = false;
			g.setColor(col2);
		} else {
			flgCol = true;
			g.setColor(col);
		}

		zz0 = cntZZ;

		// Walks back at most three segments from the newest slot, wrapping 0 to 3. After init and
		// one update, slots 1 and 0 hold points, so one segment is drawn and the sentinel in slot
		// 3 ends the loop.
		for (int i = 0; i < SUU_ZANZOU - 1; i++) {
			zz1 = zz0 - 1;
			if (zz1 < 0)
				zz1 = SUU_ZANZOU - 1;
			if (zzx[zz1] <= -9999)
				return; // 未設定の残像以降は描画しない
			g.drawLine(zzx[zz0], zzy[zz0] + scry, zzx[zz1], zzy[zz1] + scry);
			
			if (map != null) {
				rect.reshape(zzx[zz0], zzy[zz0] + scry, 1, 1);
				rect.add(zzx[zz1], zzy[zz1] + scry);
			}

			// The newest segment gets the centre line plus copies at ±1 and ±2 offsets, the next
			// ±1, the oldest only the centre, so the trail narrows.
			if (i < SUU_ZANZOU - 2) {
				g
						.drawLine((int) (zzx[zz0] - offx[zz0]), (int) (zzy[zz0]
								- offy[zz0])
								+ scry, (int) (zzx[zz1] - offx[zz0]),
								(int) (zzy[zz1] - offy[zz0]) + scry);
				g
						.drawLine((int) (zzx[zz0] + offx[zz0]), (int) (zzy[zz0]
								+ offy[zz0])
								+ scry, (int) (zzx[zz1] + offx[zz0]),
								(int) (zzy[zz1] + offy[zz0]) + scry);
				
				
				if (map != null) {
					rect.add((int) (zzx[zz0] - offx[zz0]), (int) (zzy[zz0]
							- offy[zz0])
							+ scry);
					rect.add((int) (zzx[zz1] - offx[zz0]), (int) (zzy[zz1]
							- offy[zz0])
							+ scry);
					rect.add((int) (zzx[zz0] + offx[zz0]), (int) (zzy[zz0]
							+ offy[zz0])
							+ scry);
					rect.add((int) (zzx[zz1] + offx[zz0]), (int) (zzy[zz1]
							+ offy[zz0])
							+ scry);
				}
				
				
			}
			if (i < SUU_ZANZOU - 3) {
				g.drawLine(
						(int) (zzx[zz0] - offx[zz0] * 2.0),
						(int) (zzy[zz0] - offy[zz0] * 2.0) + scry,
						(int) (zzx[zz1] - offx[zz0] * 2.0),
						(int) (zzy[zz1] - offy[zz0] * 2.0) + scry);
				g.drawLine(
						(int) (zzx[zz0] + offx[zz0] * 2.0),
						(int) (zzy[zz0] + offy[zz0] * 2.0) + scry,
						(int) (zzx[zz1] + offx[zz0] * 2.0),
						(int) (zzy[zz1] + offy[zz0] * 2.0) + scry);
				
				if (map != null) {
					rect.add(
						(int) (zzx[zz0] - offx[zz0] * 2.0),
						(int) (zzy[zz0] - offy[zz0] * 2.0) + scry);
					rect.add(
						(int) (zzx[zz1] - offx[zz0] * 2.0),
						(int) (zzy[zz1] - offy[zz0] * 2.0) + scry);
					rect.add(
						(int) (zzx[zz0] + offx[zz0] * 2.0),
						(int) (zzy[zz0] + offy[zz0] * 2.0) + scry);
					rect.add(
						(int) (zzx[zz1] + offx[zz0] * 2.0),
						(int) (zzy[zz1] + offy[zz0] * 2.0) + scry);

				}
				
				
			}

			if (map != null) {
				// Rectangle.add leaves added points on the right and bottom edges outside the
				// bounds, so growing by one makes the box cover them.
				rect.width++;
				rect.height++;
				map.onByouga(rect);
			}
			zz0 = zz1; // 次のループに過去のものを入れる
		}
	}

	public void myUpdate() {
		if (enabled) {

			// ターゲットが無いときは画面外に出たら消える
			if (target == null || (target.isVisible() == false)) {
				// A missile with no visible target stops once off screen; while tracking one it
				// may leave the screen.
				if (x < 0 || y < 0 || x > main.width || y > main.height) {

					this.stop();
					return;
				}
			}

			// cntNew starts at 16 and the check needs it below 14, so the first three calls after
			// launch skip collision.
			if ((cntNew < LIMIT_CHECK) && (main.msm.atariCheck(this))) {
				return;
			}

			setSpeed();

			// After 16 calls the lock is released and the missile flies straight on its last
			// angle.
			cntNew--;
			if (cntNew == 0) {
				if (target != null) {
					target.unLock();
				}
				target = null;
			}

			// ホーミング
			if (target != null && target.isVisible()) {
				angle = PolygonMoveSprite.angleToTarget(angle, ANGLE1 / 2.0, x,
						y, target.x, target.y);
			}
		}
	}

	public void update() {

		super.update(); // 基本移動は変わらず、角度で向き、speedで移動

		if (enabled) {
			// 残像処理
			cntZZ++;
			cntZZ %= SUU_ZANZOU;
			zzx[cntZZ] = x;
			zzy[cntZZ] = y;
			// The offset stored with each point comes from the latest setSpeed, so the side lines
			// run perpendicular to the heading there.
			offx[cntZZ] = woffx;
			offy[cntZZ] = woffy;
		}
	}

	// アングルからスピードに変形させる部分抜き出し
	protected void setSpeed() {
		// Transforms (0, -speed) by the matrix for angle and truncates to int; the same for angle
		// + π/2 with length 1 gives the unit offset paint uses for the side lines.
		mat.initMatrix();
		mat.setHenkanAngle(angle);
		Xspeed = (int) (mat.henkanX(0.0, -speed));
		Yspeed = (int) (mat.henkanY(0.0, -speed));
		// 2点用オフセットも
		mat.setHenkanAngle(angle + Math.PI / 2.0);
		woffx = mat.henkanX(0.0, -1.0);
		woffy = mat.henkanY(0.0, -1.0);
	}

	// ターゲットを決定
	private boolean setTarget() {
		target = main.msm.nearEnemy(x, y, angle);
		if (target != null) {
			target.lockon();
			return true;
		}
		return false;
	}
	
	public void Atari(MoveSprite mov) {
		// Frees the lock before stopping so the target is not left locked on.
		if (target != null) {
			target.unLock();
		}
		main.msm.makeHahen(x, y, nx << 1, ny << 1, Color.red, 1);
		stop(); // 基本的にエネミーにあたったら消える
	}

}
