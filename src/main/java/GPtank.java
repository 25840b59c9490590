/*
 * Runs a ground tank that moves one map tile at a time along passable cells and, on a separate
 * timer, opens, fires once and closes again. update keeps two independent clocks: cntMode steps
 * NORMAL → OPEN → CLOSE → NORMAL, and cntKaiten/cntChokushin alternate between turning toward a
 * direction chosen by getHoukou and driving straight for one tile. getHoukou uses Xspeed/Yspeed as
 * scratch space and zeroes them, so the real drive velocity lives in svXspeed/svYspeed and is
 * copied back each straight frame. init must set massugu/naname before its first getHoukou call,
 * because the probes use them.
 */
import java.applet.Applet;
import java.awt.Polygon;

//戦車Gimmick
public class GPtank extends GroundPMS {
	private static final int		NX				= 30;
	private static final int		NY				= 30;

	private static final int		MAX_DEFENCE		= 6;	//体力

	private static final double		SPEED_ANGLE		= Math.PI / 16;	//回転速度

	private static final int		SPEED			= 2;			//移動速度

	private static final int		MODE_NORMAL		= 0;			//通常
	private static final int		MODE_OPEN		= 1;			//上昇
	private static final int		MODE_CLOSE		= 2;			//下降

	private int						mode;							//モード
	private int						cntMode;						//モードカウント

	private double					speAng;							//回転速度

	private int						cntKaiten;						//回転カウンタ
	private double					toAng;							//回転先の角度

	private int						cntChokushin;					//直進カウンタ

	private boolean					flgSpin;						//方向転換フラグ

	private int						svXspeed;						//自身の加速度
	private int						svYspeed;

	private int						naname;							//斜めX移動速度
	private int						massugu;						//真っ直ぐX移動速度

	private static final int		SUU_HENKEI	= 8;

	private static final double[][]	HENKEI_A	= {
		{ 0, 0, 0, },
		{ 0, 0, 0, },
												};
	private static final double[][]	HENKEI_K	= {
		{ 0, 0, PI / 2 },
		{ 0, 0, 0, },
												};


	//パーツ
	private EnemyPMS[]				parts;

	//コンストラクタ
	GPtank(Polygon poly[], Polygon polyParts[], Applet applet, Map map) {
		super(poly, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, applet, map, MAX_DEFENCE);

		parts = new EnemyPMS[polyParts.length];
		parts[0] = new EnemyPMS(polyParts[0], main.gcol[7], 20, 20, applet);
		parts[1] = new EnemyPMS(polyParts[1], main.gcol[0], 10, 10, applet);
		parts[2] = new EnemyPMS(polyParts[2], main.gcol[6], 10, 10, applet);

		super.setParts(parts);
	}

	//出現させる
	public int init(int w, int h) {
		int		ret;

		ret = super.init(w, h);

		parts[2].setKatamukiTate(PI / 2);

		startNormal();

		massugu = map.getMasSize();
		// Probe distance for absolute diagonal directions, about √2 times a tile; e.g. a tile size
		// of 16 gives (int)(16*1.42) = 22.
		naname = (int)(massugu * 1.42);

		angle = 0;
		// angle is zeroed first, so the initial probe is made relative to facing 0.
		angle = getHoukou();

		setPartsAngle(angle);

		// When no passable direction was found, the tank starts a half turn instead of driving.
		if ( !flgSpin )	readyChokushin();
		else	readyKaiten(angle + PI);

		return	ret;
	}

	//更新
	public void update() {

		if ( enabled ) {
			// The counter is decremented before the check, so NORMAL lasts 51–80 frames (random
			// 50..79 plus the frame at -1), and OPEN and CLOSE last SUU_HENKEI+1 = 9 frames each.
			cntMode--;
			switch ( mode ) {
			case MODE_NORMAL:
				if ( cntMode < 0 ) {
					startOpen();
				}
				break;

			case MODE_OPEN:
				// The shot comes when the opening transformation ends, just before the close
				// begins.
				if ( cntMode < 0 ) {
					//撃つ
					shootNoLimit(main, x, y);
					startClose();
				}
				break;

			case MODE_CLOSE:
				if ( cntMode < 0 ) {
					startNormal();
				}
				break;
			}

			//移動
			if ( cntKaiten > 0 ) {	//回転中
				// The turn runs for the integer step count from readyKaiten; the last frame snaps
				// to toAng, so truncated steps leave no drift in the angle.
				cntKaiten--;
				if ( cntKaiten == 0 ) {
					angle = toAng;
					if ( !flgSpin )	readyChokushin();
					else {
						// After a dead-end spin, the surroundings are probed again; a zero-length
						// turn means the new direction is already faced, so driving starts at
						// once.
						readyKaiten(getHoukou());
						if ( cntKaiten == 0 )	readyChokushin();
					}
					cntChokushin--;
				} else {
					angle += speAng;
				}
				
				setPartsAngle(angle);

			} else if ( cntChokushin >= 0 ) {	//直進中
				cntChokushin--;
				// Once a tile's worth of frames is used up, the tank stops and picks a new
				// direction before moving on.
				if ( cntChokushin < 0 ) {
					svXspeed = 0;
					svYspeed = 0;
					readyKaiten(getHoukou());
					if ( cntKaiten == 0 )	readyChokushin();
				}
				// Restores the saved velocity, because getHoukou overwrites Xspeed/Yspeed while
				// probing.
				Xspeed = svXspeed;
				Yspeed = svYspeed;
			}

		}

		super.update();		//親クラスでchar onscreen check等
	}

	//進行方向を調べる（上・下・左・右優先・斜め）
	private static final double		HOUKOU[] = {
		0, PI / 4, -PI / 4, PI / 2, -PI / 2, PI * 3 / 4, -PI * 3 / 4, PI };
	private static final boolean	NANAME[] = {
		false, true, true, false, false, true, true, false };
	private double getHoukou() {
		int		i;
		int		mx, nx;
		int		mapCh;

		flgSpin = false;

		mx = massugu;
		nx = naname;
		// Swapping makes each probe length follow the absolute direction. Facing along an axis,
		// relative diagonals use naname. Facing diagonally, relative diagonals point along an axis
		// and use massugu.
		if ( angle % (PI / 2) == 0 ) {		//タテ向きは特別処理
			mx = naname;
			nx = massugu;
		}

		for ( i=0; i<HOUKOU.length; i++ ) {
			// Candidates are tried in HOUKOU order: ahead, front diagonals, sides, rear diagonals,
			// then straight back. The first passable one wins.
			if ( NANAME[i] )	angleToSpeed(angle + HOUKOU[i], mx);
			else				angleToSpeed(angle + HOUKOU[i], nx);
			// The probe point adds the map's scroll speed to y, so it tests the cell the tank will
			// reach after this frame's scroll.
			mapCh = map.getMapChar(x+Xspeed, y+Yspeed+map.getSpeed());
			Xspeed = Yspeed = 0;
			//通れるマス(4)か範囲外(-1)ならその方向へ進む
			if ( mapCh == 4 || mapCh == -1 ) {
				return	angle + HOUKOU[i];
			}
		}

		// Nothing was passable. flgSpin tells the callers to probe again once this half turn ends.
		flgSpin = true;
		return	angle + HOUKOU[HOUKOU.length-1];
	}

	//回転準備
	private void readyKaiten(double ang) {
		double	da;

		// angle is not normalised, so the sign of da comes straight from the HOUKOU offset. For
		// example, -PI/2 gives a clockwise turn of (-PI/2)/(-PI/16) = 8 frames.
		da = ang - angle;
		if ( da > 0 ) {			//反時計回り
			speAng = SPEED_ANGLE;
		} else if ( da < 0 ) {	//時計回り
			speAng = -SPEED_ANGLE;
		} else {	//回らないとき
			cntKaiten = 0;
			toAng = ang;
			return;
		}

		cntKaiten = (int)(da / speAng);
		toAng = ang;
	}

	//直進準備
	private void readyChokushin() {
		int		sp;

		// Velocity at speed SPEED along the new facing. The frame count to cross one tile comes
		// from whichever component is non-zero.
		angleToSpeed(angle, SPEED);
		svXspeed = Xspeed;
		svYspeed = Yspeed;

		sp = Xspeed;
		if ( sp == 0 )	sp = Yspeed;

		// For example, a tile size of 16 and a speed component of 2 gives |16/2| = 8 straight
		// frames. With no movement, the count is 0.
		if ( sp == 0 )	cntChokushin = 0;
		else	cntChokushin = Math.abs(map.getMasSize() / sp);
	}

	//通常モード
	protected void startNormal() {
		// Random pause of 50..79 before the next opening.
		cntMode = (int)(Math.random()*30) + 50;
		mode = MODE_NORMAL;
	}

	//上昇
	protected void startOpen() {
		cntMode = SUU_HENKEI;
		mode = MODE_OPEN;

		henkeiInit(0, 1);
	}

	//下降
	protected void startClose() {
		cntMode = SUU_HENKEI;
		mode = MODE_CLOSE;

		henkeiInit(1, 0);
	}

	//自機との当り判定
	public int AtariGun() {
		return	AtariGun(main, 200, 3);
	}

}
