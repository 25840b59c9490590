/*
 * Enemy that enters from one of four random sides, slows while turning and fires one shot, then
 * speeds up along its new heading while tilting, and stops once off screen. Meanwhile kaiten keeps
 * the inherited morph running with no gap, so part 1 spins by π every four frames.
 */
import java.applet.Applet;
import java.awt.Polygon;

// エネミーキャラクラス

//  ランダム方向からキャラが登場する
//  攻撃は弾を一発だけ撃つ


public class HeriPMS extends HenkeiPMS {

	// 移動の動き
	// この敵独自の動きを行う

	private int movingMode; // 移動モード

	private int modeTime; // モード経過時間

	// MOVINGMODE
	private static final int MVMD_STOP = 0;
	private static final int MVMD_GO = 1;

	private static final int NX = 30; // 表示サイズ
	private static final int NY = 30;
	private static final double SPEED_ANGLE = Math.PI / 32.0; // 旋回角速度
	private static final double SPEED_KATAMUKI = -Math.PI / 60.0; // 傾き角速度
	private static final double MAX_ANGLE = Math.PI * 70.0 / 100.0;
	private static final int SPEED = 22;
	private static final int MAX_DEFENCE = 2;

	private EnemyPMS[] parts; // パーツ
	private Game main; // メイン
	private double svAngle; // 保存した角度
	private int speed; // スピード
	private double speedAngle, speedKatamuki;

	private static final int SUU_HENKEI = 4; // ぐるぐる変形
	private static final double[][] HENKEI_A = { { 0, 0 }, // 1
			{ 0, Math.PI }, // 2
			{ 0, 2.0 * Math.PI } // 1
	};
	private static final double[][] HENKEI_K = { { 0, 0 }, // 1
			{ 0, 0 }, // 2
			{ 0, 0 } // 1
	};

	private int henkeiIx;
	private int svIx;

	HeriPMS(Polygon[] model, Polygon[] parts, Applet parent) {

		super(model, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, parent,
				MAX_DEFENCE);

		this.parts = new EnemyPMS[parts.length];

		this.parts[0] = new EnemyPMS(parts[0], Game.gcol[10], 20, 20, parent);
		this.parts[1] = new EnemyPMS(parts[1], Game.gcol[0], 15, 15, parent);

		super.setParts(this.parts);
		main = (Game) parent;
	}

	public int init(int at) {

		super.init(-1);
		// ランダムな方向から登場
		switch ((int) (Math.random() * 4.0)) {
		case 0:
			// 左から
			x = -60;
			y = ((main.height >> 1) - (int) (Math.random() * 30.0));
			angle = -Math.PI * 60 / 100;
			speedAngle = SPEED_ANGLE;
			speedKatamuki = SPEED_KATAMUKI;
			break;
		case 1:
			// 左上から
			x = (int) (Math.random() * 30.0);
			y = -60;
			angle = -Math.PI * 30 / 100;
			speedAngle = -SPEED_ANGLE;
			speedKatamuki = -SPEED_KATAMUKI;
			break;
		case 2:
			// 右上から
			x = main.width - (int) (Math.random() * 30.0);
			y = -60;
			angle = Math.PI * 30 / 100;
			speedAngle = SPEED_ANGLE;
			speedKatamuki = -SPEED_KATAMUKI;
			break;
		case 3:
			// 右から
			x = main.width + 60;
			y = ((main.height >> 1) - (int) (Math.random() * 30.0));
			angle = Math.PI * 60 / 100;
			speedAngle = -SPEED_ANGLE;
			speedKatamuki = SPEED_KATAMUKI;
			break;
		}

		// svAngle keeps the entry angle so the GO phase keeps moving along it while angle itself
		// turns.
		svAngle = angle;

		speed = SPEED;
		angleToSpeed(angle, speed); // スピードとアングルをセット
		movingMode = MVMD_GO;

		// Gives 22 GO frames: the shot fires on the frame modeTime reaches 0, and the next frame
		// switches to STOP.
		modeTime = 22;

		setKatamukiTate(0.0);

		for (int i = 0; i < parts.length; i++) {
			parts[i].angle = angle;
			parts[i].setKatamukiTate(0.0);
		}

		henkeiIx = 0;

		return -1;
	}

	public void update() {

		if (this.enabled) {

			// Runs before super.update advances the morph, so a morph that ended last frame is
			// restarted before the next step.
			kaiten(); // 変形の回転アニメ

			modeTime--;
			if (modeTime == 0) {
				shoot(main, x, y);
			}

			switch (movingMode) {
			case MVMD_GO:

				if (modeTime < 0) {
					movingMode = MVMD_STOP;
					break;
				}
				// Speed drops by 1 per frame from 22 and holds at 1.
				if (speed > 1) {
					speed--;
					angleToSpeed(svAngle, speed); // スピード調整
				}
				// Over the 22 GO frames the body turns 22 × π/32 = 11π/16; part 1 gets this turn
				// on top of its morph spin.
				angle += speedAngle;
				parts[1].angle += speedAngle;
				parts[0].angle = angle;

				break;

			case MVMD_STOP:

				// Leaves once the centre is more than 15 pixels past any screen edge.
				if ((x + 15 < 0) || (y + 15 < 0) || (x - 15 > main.width)
						|| (y - 15 > main.height)) {

					this.stop();
					break;
				}

				if (speed < SPEED) {
					speed++;
				}

				// Unlike GO, speed now follows the turned angle, so the exit runs along the final
				// heading.
				angleToSpeed(angle, speed); // スピード調整

				katamuki += speedKatamuki;
				setPartsKatamuki(katamuki);
				break;

			}
		}

		super.update();
	}

	private void kaiten() {

		if (henkeiComplete()) {
			// Row 2 is row 0 a full turn on, so the rotor goes on from row 0 forward.
			if (henkeiIx == HENKEI_A.length - 1) henkeiIx = 0;
			svIx = henkeiIx;
			// Morphs 0 to 1, then 1 to 2; a new morph starts as soon as the previous one ends.
			henkeiIx = (++henkeiIx) % HENKEI_A.length;
			henkeiInit(svIx, henkeiIx);
		}

	}

	public int AtariGun() {
		return super.AtariGun(main, 100, 3);
	}

}
