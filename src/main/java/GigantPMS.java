/*
 * Runs a large boss through a repeating mode cycle: TOUJOU → JOUKUU → KAKOU → HOMING → WEIGHT →
 * JOUSHOU → JOUKUU. It enters with a gate (kx, ky, kbai) rising from below, drops bombs while
 * high, and descends by shrinking its zoom while the gate scale grows. Low down it launches four
 * homing turrets pinned to offsets from its own position, then waits and climbs back. houdaiLive
 * tracks each turret: 0 not launched, 1 launched, 2 launched and later found disabled. Once every
 * filled slot is 2, flgBaramaki adds bullet patterns at the start of HOMING and WEIGHT. paintReady
 * keeps the ground from drawing over the boss's body.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

//巨大ボス
public class GigantPMS extends HenkeiPMS {
	private static final int		NX				= 200;
	private static final int		NY				= 125;

	private static final int		MAX_DEFENCE		= 200;	//体力

	private static final double		SPEED_ANGLE		= Math.PI / 12;		//回転

	private static final double		SPEED_ZOOM		= 0.02;

	private static final int		MODE_JOUKUU		= 0;	//上空（爆弾を撃つ）
	private static final int		MODE_KAKOU		= 1;	//下降
	private static final int		MODE_HOMING		= 2;	//ホーミング砲台を撃つ
	private static final int		MODE_WEIGHT		= 3;	//待機
	private static final int		MODE_JOUSHOU	= 4;	//上昇
	private static final int		MODE_TOUJOU		= 5;	//登場

	private int						mode;					//モード
	private int						cntMode;

	private int						KAKOU_COUNT;			//下降に必要なフレーム

	private static final int		BAKU_KANKAKU	= 10;

	private int						cntMove;

	private static final int		SPEED			= 8;	//下降速度
	private static final int		SPEED_TOUJOU	= 4;	//登場速度
	private int						speed;

	//ホーミング砲台
	private static final int[][]	houdaiPos = {
		{ -75, 50 },
		{ -25, 50 },
		{ 25, 50 },
		{ 75, 50 },
											};
	private HomerPMS[]				houdai = new HomerPMS[houdaiPos.length];
	/**
	 * Per-turret state, using the same index as houdai and houdaiPos.
	 */
	private int[]					houdaiLive = new int[houdai.length];
	private boolean					flgBaramaki;		//ばら撒くフラグ

	private int						kx, ky;					//ゲートを開く場所
	private double					kbai;					//ゲートの倍率

	private Rectangle				rectExcept = new Rectangle();


	private static final int		SUU_HENKEI	= 16;
	private static final double[][]	HENKEI_A		= {
		{ 0, 0, 0, 0 },
													};
	private static final double[][]	HENKEI_K		= {
		{ 0, 0, 0, 0 },
													};

	//パーツ
	private EnemyPMS[]				parts = new EnemyPMS[HENKEI_A[0].length];


	//コンストラクタ
	GigantPMS(Polygon poly[], Polygon polyParts[], Applet applet) {
		super(poly, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, applet, MAX_DEFENCE);

		parts[0] = new EnemyPMS(polyParts[0], Color.lightGray, 10, 10, applet);
		parts[1] = new EnemyPMS(polyParts[1], Color.lightGray, 10, 10, applet);
		parts[2] = new EnemyPMS(polyParts[2], main.gcol[10], 10, 10, applet);
		parts[3] = new EnemyPMS(polyParts[3], Color.lightGray, 10, 10, applet);

		super.setParts(parts);

		//回転不要
		flgKatamuki = false;
		for ( int i=0; i<parts.length; i++ ) {
			parts[i].flgKatamuki = false;
		}
	}

	//出現させる
	public int init(int ix) {
		int		ret;

		ret = super.init(-1);

		setTakasa(main.flyTakasa()+1);

		StartIchi(ICHI_UP, 50, Game.width, Game.height);
		y -= NY;

		// Descent length in frames. zoom starts at 1 + 0.02*KAKOU_COUNT, so after KAKOU_COUNT
		// shrinking frames it is back to 1.0. For example, a distance of 320 gives 20 frames, and
		// zoom runs from 1.4 down to 1.0.
		KAKOU_COUNT = (Game.height - y) / 16;
		zoom = 1 + SPEED_ZOOM * KAKOU_COUNT;
		setMyZoom();	//大きさ

		startToujou();

		flgBaramaki = false;
		for ( int i=0; i<houdai.length; i++ ) {
			// A slot stays null if no homing item is returned. Null slots are skipped everywhere,
			// and houdaiDied ignores them, so with no turrets at all the barrage turns on at the
			// first HOMING phase.
			houdai[i] = (HomerPMS)main.msm.getStartItem(Game.KIND_MS_HOMING);
			if ( houdai[i] != null ) {
				houdai[i].init(x+houdaiPos[i][0], y+houdaiPos[i][1]);
				houdai[i].start();
				houdaiLive[i] = 0;
			}
		}
		// All houdaiLive entries are still 0 here, so this only halts the turrets without marking
		// any as dead.
		houdaiStop();		//すぐにストップ

		return	ret;
	}

	//更新
	public void update() {

		if ( enabled ) {
			cntMode--;
			switch ( mode ) {
			case MODE_TOUJOU:		//登場
				if ( cntMode < 0 )	startJoukuu();
				else {
					// The gate rises 4 pixels per frame for the count set in startToujou.
					ky -= SPEED_TOUJOU;
				}
				break;

			case MODE_JOUKUU:		//上空
				if ( cntMode < 0 )	startKakou();
				else {
					// After the decrement, cntMode runs 29..0, so bombs drop at 20, 10 and 0:
					// three per high phase.
					if ( cntMode % BAKU_KANKAKU == 0 ) {
						BakuPMS	baku;
						baku = (BakuPMS)main.msm.getStartItem(Game.KIND_MS_BAKU);
						if ( baku != null ) {
							baku.init(-1);
							baku.start();
						}
					}
				}
				break;

			case MODE_KAKOU:		//降下
				if ( cntMode < 0 )	startHoming();
				else {
					// Descent shrinks the boss and grows the gate by the same step. JOUSHOU
					// reverses both over the same KAKOU_COUNT frames.
					zoom -= SPEED_ZOOM;
					kbai += SPEED_ZOOM;
					setMyZoom();
				}
				break;

			case MODE_HOMING:		//ホーミング砲台射出
				if ( cntMode < 0 )	startWeight();
				break;

			case MODE_WEIGHT:		//待機
				if ( cntMode < 0 )	startJoushou();
				break;

			case MODE_JOUSHOU:		//上昇
				if ( cntMode < 0 )	startJoukuu();
				else {
					zoom += SPEED_ZOOM;
					kbai -= SPEED_ZOOM;
					setMyZoom();
				}
				break;
			}
		}

		super.update();		//親クラスでchar onscreen check等

		if ( enabled ) {
			for ( int i=0; i<houdai.length; i++ ) {
				if ( houdai[i] != null ) {
					// Turrets are placed after super.update, so they follow the boss's position
					// for this frame.
					houdai[i].x = x + houdaiPos[i][0];
					houdai[i].y = y + houdaiPos[i][1];
				}
			}
		}
	}

	//左右移動
	private void yokoIdou() {
		// Accelerates by 1 per frame toward the player's x, up to ±SPEED, only while more than 100
		// pixels from the screen edge it is heading for. Otherwise the speed decays by 1 toward 0.
		if ( x > main.gunPms.x && x > 100 && Xspeed > -SPEED ) {
			Xspeed--;
		} else if ( x < main.gunPms.x && x < Game.width - 100 && Xspeed < SPEED ) {
			Xspeed++;
		} else {
			if ( Xspeed > 0 )		Xspeed--;
			else if ( Xspeed < 0 )	Xspeed++;
		}
	}

	//登場モード
	protected void startToujou() {
		kx = (Game.width >> 1) + 25;
		ky = Game.height + 50;
		// The gate scale starts low, so the growth during one descent brings it to 0.8.
		kbai = 0.8 - SPEED_ZOOM * KAKOU_COUNT;
		// The count carries ky up to mid-screen. For example, a height of 480 gives ky = 530 and
		// (530-240)/4 = 72 frames.
		cntMode = (ky - (Game.height >> 1)) / SPEED_TOUJOU;
		checked = false;
		mode = MODE_TOUJOU;
	}

	//上空モード
	protected void startJoukuu() {
		cntMode = 30;
		Yspeed = 0;
		setTakasa(main.flyTakasa()+1);
		mode = MODE_JOUKUU;
	}

	private double	zoom;
	private void setMyZoom() {
		zoomX = zoom;
		zoomY = zoom;
		setPartsZoom(zoom);
	}

	//下降開始
	protected void startKakou() {
		// Yspeed is SPEED for the whole descent. JOUSHOU uses -SPEED for the same count, so the
		// boss returns to its starting height.
		cntMode = KAKOU_COUNT;
		Yspeed = SPEED;
		mode = MODE_KAKOU;
	}

	//ホーミング砲台射出
	protected void startHoming() {
		cntMode = 32;
		Yspeed = 0;
		checked = true;
		setTakasa(main.flyTakasa());
		mode = MODE_HOMING;

		// Launches every turret not yet known dead, then checks whether all have died, so the
		// barrage can start in this same phase.
		houdaiStart();
		houdaiDied();

		if ( flgBaramaki ) {
			shootDanmaku();		//弾幕
			shootKousa();
		}
	}

	//ホーミング砲射出
	private void houdaiStart() {
		for ( int i=0; i<houdai.length; i++ ) {
			if ( houdai[i] != null && houdaiLive[i] < 2 ) {
				houdai[i].start();
				houdaiLive[i] = 1;
			}
		}
	}

	//待機
	protected void startWeight() {
		// With all turrets disabled and no barrage, cntMode 0 reaches -1 on the next frame, so the
		// climb starts at once.
		if ( houdaiStoped() && !flgBaramaki )	cntMode = 0;		//すぐに上昇
		else	cntMode = 32;
		mode = MODE_WEIGHT;

		houdaiDied();

		if ( flgBaramaki ) {
			shootDanmaku();
			shootOikoshi();
		}
	}

	//上昇
	protected void startJoushou() {
		cntMode = KAKOU_COUNT;
		Yspeed = -SPEED;
		checked = false;
		setTakasa(main.flyTakasa()+1);
		mode = MODE_JOUSHOU;

		houdaiStop();
	}

	//ホーミング砲停止
	private void houdaiStop() {
		for ( int i=0; i<houdai.length; i++ ) {
			if ( houdai[i] != null ) {
				// The check comes before stop(), so isEnabled still reflects whether the turret
				// was destroyed while active, not this halt.
				if ( houdaiLive[i] == 1 && !houdai[i].isEnabled() ) {
					houdaiLive[i] = 2;		//死亡のみ確認
				}
				houdai[i].stop();
			}
		}
	}

	//自機への角度
	private double getAngleToJiki() {
		return	angleToTarget(main.gunPms.x, main.gunPms.y, x, y);
	}

	//弾幕
	private static final int[][]	danmakuPos = {
		{ -150,  35 }, {  -90,  45 }, { -30,  50 },
		{  30,  50 },  {   90,  45 }, {  150,  35 }, };
	private static final double[]	danmakuAngle = {
		-(PI*4/5), -(PI*9/10), -(PI*19/20),
		 (PI*19/20),  (PI*9/10),  (PI*4/5), };
	private void shootDanmaku() {
		int		i;
		double	ang;

		ang = getAngleToJiki();
		// Six shots from fixed offsets across the body, each turned by its danmakuAngle from the
		// aim angle.
		for ( i=0; i<danmakuPos.length; i++ ) {
			shootNoLimit(main, x + danmakuPos[i][0], y + danmakuPos[i][1],
							   ang + danmakuAngle[i], 10);
		}
	}

	//置き集め（隔ばら撒き）
	private void shootOikoshi() {
		int		i;
		double	ang;

		ang = getAngleToJiki();
		// Starts at 0 or 1 at random and steps by 2, so it fires from three alternate positions,
		// all along ang+PI.
		for ( i=(int)(Math.random()*2); i<danmakuPos.length; i+=2 ) {
			shootNoLimit(main, x + danmakuPos[i][0], y + danmakuPos[i][1],
							   ang + PI, 12);
		}
	}

	//交差撃ち
	private void shootKousa() {
		int		i;
		double	ang;

		ang = getAngleToJiki();
		// Subtracting the offsets mirrors each side's angles, so the left and right shots cross.
		for ( i=0; i<danmakuPos.length; i++ ) {
			shootNoLimit(main, x + danmakuPos[i][0], y + danmakuPos[i][1],
							   ang - danmakuAngle[i], 10);
		}
	}

	//ホーミング砲台死亡時
	private void houdaiDied() {
		for ( int i=0; i<houdai.length; i++ ) {
			// The barrage is enabled only when every filled slot has reached state 2. It stays on
			// once set.
			if ( houdai[i] != null && houdaiLive[i] != 2 )		return;
		}
		//全滅
		flgBaramaki = true;
	}

	//すべて停止判定
	private boolean houdaiStoped() {
		for ( int i=0; i<houdai.length; i++ ) {
			if ( houdai[i] != null && houdai[i].isEnabled() )		return	false;
		}
		return	true;
	}

////////////////////////////////////////////////////////

	//描画
	public void paintReady(Graphics g, int baseY, boolean checkKage, Map map) {
		super.paintReady(g, baseY, checkKage, map, kx, ky, kbai);

		//地面の除外
		if ( isEnabled() ) {
			// Spans from parts[0]'s first vertex to parts[1]'s last x and parts[2]'s twelfth y, so
			// parts[2] must have at least 12 points.
			rectExcept.reshape( parts[0].poly.xpoints[0], parts[0].poly.ypoints[0],
							parts[1].poly.xpoints[parts[1].poly.npoints-1] - parts[0].poly.xpoints[0],
							parts[2].poly.ypoints[11] - parts[0].poly.ypoints[0] );
		} else {
			// Once disabled, an empty rectangle excludes nothing from ground drawing.
			rectExcept.reshape(0, 0, 0, 0);
		}
		map.onByougaExcept(rectExcept);
	}

	//自機との当り判定
	public int AtariGun() {
		// On a positive result, the stage's stop area is released, and the bullets and characters
		// are cleared.
		int ret = AtariGun(main, 3000, 16);

		if ( ret > 0 ) {
			//撃破時の処理
			main.stage.stopAreaOff();
			main.msm.stopTama();
			main.msm.destroyChar();
		}

		return	ret;
	}

	//ホーミング砲座と共に止める
	public void stop() {
		super.stop();

		for ( int i=0; i<houdai.length; i++ ) {
			if ( houdai[i] != null )	houdai[i].stop();
		}
	}

}
