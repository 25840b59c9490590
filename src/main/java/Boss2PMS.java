/*
 * A boss that runs a seven-phase cycle, calling henkeiInit(from, to) to change shape at the end of
 * each phase. Phase 0 sprays random shots every frame, then fires a spread at the player. Phases 1
 * and 2 are short transitions. Phase 3 fires short aimed lasers into eight round-robin slots.
 * Phase 4 fires shootHoming shots and then one long laser pointing opposite its facing. Phase 5
 * turns that laser along with the boss and then ends it. Phase 6 spawns KIND_MS_TOSSHIN enemies
 * before the cycle returns to 0. A scoring gun hit spawns a Boss3PMS and an item.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Polygon;

/*
　class Boss2PMS extends HenkeiPMS
*/
public class Boss2PMS extends HenkeiPMS {
	private int movingMode, modeTime;
	private final static int MVMD_GO = 1;
	private final static int MVMD_STOP = 0;
	private final static int NX = 40, NY = 40;
	private final static double SPEED_ANGLE = Math.PI/16.0;
	private final static int SPEED = 16/2;
	private final static int MAX_DEFENCE = 100;

	// 弾タイプ
	private final static int SPEED_NEEDLE = 24/2;

	private final static int SPEED_DEKA = 24/2;

	// レーザー
	private LaserPMS[] laser = new LaserPMS[8];
	private final static int LASER_NX = 16, LASER_NY = 32;
	private final static int LASER_OFFY = 24;
	private final static int MAX_CNTWAIT = 20;
	/**
	 * These arrays run parallel to laser and are indexed by the same slot.
	 */
	private int[] cntWait = new int[laser.length];
	private int[] laserOfs = new int[laser.length];
	/**
	 * The slot examined in phase 3 moves forward on every phase-3 frame.
	 */
	private int noLaser;
	// 長いレーザー
	private LaserPMS laser2;
	private final static int LASER_NX2 = 20, LASER_NY2 = 260;
	private final static int LASER_OFFY2 = 36;

	private final static int SUU_HENKEI = 4;
	/**
	 * The seven rows match the shape indices 0 to 6 passed to henkeiInit, and the four columns
	 * match the four parts.
	 */
	private final static double[][] HENKEI_A = {
		{0, Math.PI, Math.PI/3, -Math.PI/3},
		{0, Math.PI, Math.PI/3, -Math.PI/3},
		{0, Math.PI, Math.PI/3, -Math.PI/3},
	{Math.PI*2/3, -Math.PI/3, Math.PI/3, -Math.PI*2/3},
	{Math.PI*2/3, -Math.PI/3, Math.PI/3, -Math.PI*2/3},
		{Math.PI, 0, Math.PI/2, -Math.PI/2},
		{0, Math.PI, Math.PI/3, -Math.PI/3}
	};
	private final static double[][] HENKEI_K = {
		{0, -Math.PI*5/8, -Math.PI*5/8, -Math.PI*5/8},
		{0, Math.PI/2, Math.PI/2, Math.PI/2},
		{0, Math.PI/2, Math.PI/2, Math.PI/2},
		{0, 0, Math.PI/2, Math.PI/2},
		{0, 0, 0, 0},
		{0, 0, 0, 0},
		{0, 0, 0, 0}
	};

	private EnemyPMS[] parts = new EnemyPMS[HENKEI_A[0].length];
	private Game main;

	Boss2PMS(Polygon[] polygon, Polygon polygon0, Applet applet) {
		super(polygon, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY,
			applet, MAX_DEFENCE);
		// All parts share polygon0 and differ only in colour.
		parts[0] = new EnemyPMS(polygon0, Game.gcol[0], NX, NY, applet);
		parts[1] = new EnemyPMS(polygon0, Game.gcol[1], NX, NY, applet);
		parts[2] = new EnemyPMS(polygon0, Game.gcol[2], NX, NY, applet);
		parts[3] = new EnemyPMS(polygon0, Game.gcol[3], NX, NY, applet);
		super.setParts(parts);
		main = (Game)applet;
	}

	// 生成時の初期化
	public int init(int x, int y) {
		super.init(-1);
		this.x = x;
		this.y = y;
		movingMode = MVMD_STOP;
		// The first phase lasts 32 frames.
		modeTime = 8*4;
		angle = 0;
		setKatamukiTate(0);
		for (int i=0; i<parts.length; i++) {
			parts[i].angle = angle;
			parts[i].setKatamukiTate(0);
		}
		setAngleKatamuki(0);		// パーツの角度は最新のangleとkatamukiを参照
		return -1;
	}

	// 移動処理
	public void update() {
		if (enabled) {
			// modeTime drops before each check, so a phase lasts its set count. The full cycle
			// takes 32+16+4+32*4 = 180 frames.
			modeTime--;
			switch(movingMode) {
			case MVMD_STOP:
				if (modeTime <= 0) {
					henkeiInit(0, 1);
					movingMode = MVMD_GO;
					modeTime = 8*2;
					// The spread is aimed at the player with up to PI/16 of random error either
					// way.
					double shootAngle = angleToTarget(
						x, y, main.gunPms.x, main.gunPms.y);
					shootBig(shootAngle +
						Math.random()*Math.PI/8 - Math.PI/16,
						Math.PI*10/11, 8, SPEED_DEKA, x, y, main);
					break;
				}
				shootNoLimit(main, x, y, Math.random() * Math.PI*2, 10);
				break;
			case MVMD_GO:
				if (modeTime <= 0) {
					henkeiInit(1, 2);
					movingMode = 2;
					modeTime = 8/2;
				}
				break;
			case 2:
				if (modeTime <= 0) {
					henkeiInit(2, 3);
					movingMode = 3;
					modeTime = 8*4;
				}
				break;
			case 3:
				// レーザー攻撃
				if (modeTime <= 0) {
					henkeiInit(3, 4);
					movingMode = 4;
					modeTime = 8*4;
					break;
				}
				// A slot is refilled only when it is empty or its laser is no longer enabled.
				if ((laser[noLaser] == null) || !laser[noLaser].isEnabled()) {
					laser[noLaser] = shootLaser(
						main, x, y, LASER_OFFY, LASER_NX, LASER_NY,
						angleToTarget(x, y, main.gunPms.x, main.gunPms.y), -1);
					cntWait[noLaser] = MAX_CNTWAIT;
					laserOfs[noLaser] = LASER_OFFY;
				}
				// The slot index wraps from 7 to 0 and moves forward whether or not a laser was
				// fired.
				noLaser = (++noLaser) % laser.length;
				break;
			case 4:
				if (modeTime <= 0) {
					henkeiInit(4, 5);
					movingMode = 5;
					modeTime = 8*4;
					laser2 = shootLaser(
						main, x, y, LASER_OFFY2, LASER_NX2, LASER_NY2, angle+Math.PI);
					break;
				}
				// ホーミング攻撃
				shootHoming(main, x, y, Math.random()*Math.PI*2, SPEED_NEEDLE);
				break;
			case 5:
				if (modeTime <= 0) {
					henkeiInit(5, 6);
					movingMode = 6;
					modeTime = 8*4;
					if ((laser2 != null) && (laser2.isEnabled()))
						laser2.initEnd();
					break;
				}
				if ((laser2 != null) && (laser2.isEnabled())) {
					// angle+SPEED_ANGLE is the angle the boss will have after the rotation later
					// this frame, so the beam stays in line with it.
					laser2.setAngleAndPos(
						x, y, angle+SPEED_ANGLE+Math.PI);
				}
				break;
			case 6:
				if (modeTime <= 0) {
					henkeiInit(6, 0);
					movingMode = MVMD_STOP;
					modeTime = 8*4;
					break;
				}
				// 敵を発生
				EnemyPMS enemy = (EnemyPMS)main.msm.getStartItem(Game.KIND_MS_TOSSHIN);
				if (enemy != null) {
					enemy.init(-1);
					enemy.x = x;
					enemy.y = y;
					enemy.start();
				}
				break;
			}

			// The rotation applies in every phase, and addPartsAngle keeps the parts turning with
			// the body.
			angle += SPEED_ANGLE;
			addPartsAngle(SPEED_ANGLE);
			for (int i=0; i<laser.length; i++) {
				if ((laser[i] != null) && (laser[i].isEnabled())) {
					updateLaser(i);

					// Each short laser counts down from MAX_CNTWAIT while it is enabled. Below
					// zero it is ended and its slot emptied, which lets phase 3 fire into that
					// slot again.
					cntWait[i]--;
					if (cntWait[i] < 0) {
						laser[i].initEnd();
						laser[i] = null;
					}
				}
			}
		}

		super.update();
	}

	// レーザーの根元の位置、角度を設定
	private void updateLaser(int i) {
		// 自分の中心に移動
		laser[i].setAngleAndPos(laser[i].centerX, laser[i].centerY, laser[i].angle);
		if (laser[i].getComplete()) {
			laserOfs[i] += 12;
			laser[i].setOfs(laserOfs[i]);
		}
	}

	/**
	 * Overridden as empty, so the superclass shadow code does not run.
	 */
	public void paintKage(Graphics g, int zureY, Map map) {
	}

	// 弾と衝突処理
	public int AtariGun() {
		int retPoint = AtariGun(main, 2000, 16);
		// 自機弾に当たった
		if (retPoint > 0) {
			Boss3PMS enemy = (Boss3PMS)main.msm.getStartItem(Game.KIND_MS_LAST3);
			if (enemy != null) {
				enemy.init(x, y);
				enemy.start();
			}
			for (int i=0; i<1; i++) {
				ItemPMS item = (ItemPMS)main.msm.getStartItem(Game.KIND_MS_ITEM);
				if (item != null) {
					// The item kind is 0 or 1 at random.
					item.init(x, y, (int)(Math.random()*2));
					item.start();
				}
			}
		}
		return retPoint;
	}
	// 消滅
	public void stop() {
		// Stopping the boss also stops every short laser and the long laser still held.
		super.stop();
		for (int i=0; i<laser.length; i++) {
			if (laser[i] != null)
				laser[i].stop();
		}
		if (laser2 != null)
			laser2.stop();
	}
}
