/*
 * Runs an underwater turret that stays closed while the player is in a zone below it and opens
 * when the player leaves that zone. Opening grows parts 1 and 2 from zero scale. In WAIT it keeps
 * firing lasers until the player re-enters the zone, then shrinks back to NORMAL. Every enabled
 * frame it turns toward the player by at most SPEED_ANGLE and copies the angle to every part. Any
 * live laser is dragged with the map scroll and ended after a fixed number of frames. stop also
 * stops the current laser.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

//水中Gimmick
public class GPwater extends GroundPMS {
	private static final int		NX				= 30;
	private static final int		NY				= 30;

	private static final int		MAX_DEFENCE		= 6;	//体力

	private static final double		SPEED_ZOOM		= 0.1;	//開閉スピード
	private static final double		SPEED_ANGLE		= Math.PI / 90;	//回転

	private static final int		MODE_NORMAL		= 0;			//通常
	private static final int		MODE_OPEN		= 1;			//上昇
	private static final int		MODE_CLOSE		= 2;			//下降
	private static final int		MODE_WAIT		= 3;			//待機


	private int						mode;							//モード
	private int						cntMode;						//モードカウント

	private LaserPMS				laser;			//撃つもの
	private static final int		LASER_NX		= 8;
	private static final int		LASER_NY		= 32;
	private static final int		LASER_OFFY		= 18;

	private static final int		MAX_CNTWAIT		= 10;
	private int						cntWait;

	private int						laserOfs;			//レーザーの描画開始位置

	private static final int		SUU_HENKEI	= 1;

	private static final double[][]	HENKEI_A	= {
		{ 0, 0, 0, },
												};
	private static final double[][]	HENKEI_K	= {
		{ 0, 0, 0, },
												};

	//パーツ
	private EnemyPMS[]				parts;

	//コンストラクタ
	GPwater(Polygon poly[], Polygon polyParts[], Applet applet, Map map) {
		super(poly, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, applet, map, MAX_DEFENCE);

		parts = new EnemyPMS[polyParts.length];
		parts[0] = new EnemyPMS(polyParts[0], main.gcol[8], 10, 10, applet);
		parts[1] = new EnemyPMS(polyParts[1], main.gcol[7], 10, 10, applet);
		parts[2] = new EnemyPMS(polyParts[2], main.gcol[6], 10, 10, applet);
		parts[1].flgKatamuki = parts[2].flgKatamuki = false;		//拡大字に斜めよけ

		parts[0].colTenmetsu = Color.blue;

		super.setParts(parts);
		parts[0].col2 = Color.blue;		//点滅
	}

	//出現させる
	public int init(int w, int h) {
		int		ret;

		ret = super.init(w, h);

		// Parts 1 and 2 start at zero scale, so they are invisible until the opening animation
		// grows them.
		parts[1].zoomX = parts[1].zoomY = 0;
		parts[2].zoomX = parts[2].zoomY = 0;

		startNormal();

		return	ret;
	}

	//更新
	public void update() {

		if ( enabled ) {
			cntMode--;
			switch ( mode ) {
			case MODE_NORMAL:
				// Opens when the player is above y+ny or more than twice nx away horizontally.
				// This is the exact opposite of the WAIT-mode test, which closes it again.
				if ( y + ny > main.gunPms.y ||
					 x - (nx << 1) > main.gunPms.x ||
					 x + (nx << 1) < main.gunPms.x ) {
					startOpen();
				}
				break;

			case MODE_OPEN:
				// cntMode starts at 10 and is decremented before the check, so the scale grows on
				// ten frames: 0 → about 1.0 in 0.1 steps, then WAIT begins.
				if ( cntMode < 0 ) {
					startWait();
				} else {
					parts[1].zoomX += SPEED_ZOOM;
					parts[1].zoomY += SPEED_ZOOM;
					parts[2].zoomX += SPEED_ZOOM;
					parts[2].zoomY += SPEED_ZOOM;
				}
				break;

			case MODE_CLOSE:
				if ( cntMode < 0 ) {
					startNormal();
				} else {
					parts[1].zoomX -= SPEED_ZOOM;
					parts[1].zoomY -= SPEED_ZOOM;
					parts[2].zoomX -= SPEED_ZOOM;
					parts[2].zoomY -= SPEED_ZOOM;
				}
				break;

			case MODE_WAIT:
				// Strict comparisons on both sides: the turret closes only when the player is
				// strictly inside the zone under it.
				if ( y + ny < main.gunPms.y &&
					 x - (nx << 1) < main.gunPms.x &&
					 x + (nx << 1) > main.gunPms.x ) {
					startClose();
				} else {
					// A new laser is fired only when none is active, aimed opposite the turret's
					// angle, and its frame budget and draw offset are reset.
					if ( laser == null || !laser.isEnabled() ) {
						laser = shootLaser(main, x, y, LASER_OFFY, LASER_NX, LASER_NY, angle + PI, -1);
						cntWait = MAX_CNTWAIT;
						laserOfs = LASER_OFFY;
					}
				}
				break;
			}

			//自機を狙う
			angle = angleToTarget(angle, SPEED_ANGLE, main.gunPms.x, main.gunPms.y, x, y);
			for ( int i=0; i<parts.length; i++ ) {
				parts[i].angle = angle;
			}

			//レーザーの処理
			if ( laser != null && laser.isEnabled() ) {
				updateLaser();
				cntWait--;
				// cntWait starts at MAX_CNTWAIT and counts down after each laser update, so a
				// laser lives about 11 frames. Clearing the field lets WAIT fire the next one.
				if ( cntWait < 0 ) {
					//レーザー停止
					laser.initEnd();
					laser = null;
				}
			}

		}

		super.update();		//親クラスでchar onscreen check等
	}

	//レーザーの処理
	private void updateLaser() {
		// Moves the laser's centre by the map scroll each frame, keeping it fixed relative to the
		// ground.
		laser.setAngleAndPos(laser.centerX, laser.centerY + map.getSpeed(), laser.angle);
		if ( laser.getComplete() ) {
			// After the laser reports complete, its draw start moves forward LASER_NY-23 = 9
			// pixels per frame.
			laserOfs += LASER_NY - 23;
			laser.setOfs(laserOfs);
		}
	}

	//通常モード
	protected void startNormal() {
		// checked is set while the turret is open and cleared when it returns to normal.
		checked = false;
		mode = MODE_NORMAL;
	}

	//上昇
	protected void startOpen() {
		// Frame count for a full open: (int)(1/0.1) = 10 scale steps.
		cntMode = (int)(1 / SPEED_ZOOM);
		checked = true;
		mode = MODE_OPEN;
	}

	//待機
	protected void startWait() {
		mode = MODE_WAIT;
	}

	//下降
	protected void startClose() {
		cntMode = (int)(1 / SPEED_ZOOM);
		mode = MODE_CLOSE;
	}

	//自機との当り判定
	public int AtariGun() {
		return	AtariGun(main, 250, 3);
	}

	//止める
	public void stop() {
		super.stop();

		if ( laser != null )	laser.stop();
	}

}
