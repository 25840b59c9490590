/*
 * Enemy placed at a point that cycles a three-part shape from normal to open to closed, each morph
 * lasting SUU_HENKEI frames, and fires its homing missile as it opens. The mode constants double
 * as rows of the tilt table, so henkeiInit(mode, next) morphs from the current shape to the next.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

/**
* ホーミング弾を撃つエネミーPMS
*/
public class HomerPMS extends HenkeiPMS {
	
	private EnemyPMS[] parts; // 分割
	private Game main; // 自分専用

	private static final int NX = 30; // 表示サイズ
	private static final int NY = 30;
	private static final int MAX_DEFENCE = 10;

	private HomingEMS homing;

	private static final int MODE_NORMAL = 0;
	private static final int MODE_OPEN = 1;
	private static final int MODE_CLOSE = 2;

	private int mode;

	private int cntMode;

	private static final int SUU_HENKEI = 16; // 開く閉じるの変形数
	private static final double[][] HENKEI_A = { { 0, 0, 0 }, // 1
			{ 0, 0, 0 }, // 2
			{ 0, 0, 0 } };
	private static final double[][] HENKEI_K = { { 0, Math.PI / 2, 0 }, // 1
			{ 0, Math.PI / 2, Math.PI * 0.6 }, // 2
			{ 0, 0, Math.PI * 0.6 } };

	HomerPMS(Polygon[] model, Polygon[] parts, Applet parent) {

		super(model, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, parent,
				MAX_DEFENCE);

		this.parts = new EnemyPMS[parts.length];

		this.parts[0] = new EnemyPMS(parts[0], Color.yellow, 20, 20, parent);
		this.parts[1] = new EnemyPMS(parts[1], Game.gcol[6], 10, 10, parent);
		this.parts[2] = new EnemyPMS(parts[2], Game.gcol[10], 15, 15, parent);

		super.setParts(this.parts);
		main = (Game) parent;

		// The missile is reserved once and parked at (-100, -100), so its first myUpdate stops it;
		// startOpen relaunches it only when it is not enabled, so this enemy has at most one in
		// flight.
		homing = (HomingEMS) main.msm.getStartItem(Game.KIND_MS_HOMINGEMS); // ホーミング弾
		if (homing != null) {
			homing.init(-100, -100);
			homing.start();
		}
	}

	public int init(int at) {

		init(main.width >> 1, main.height >> 1);
		return -1;
	}

	public void init(int x, int y) {
		super.init(-1);

		this.x = x;
		this.y = y;

		parts[1].setKatamukiYoko(Math.PI / 2);
		parts[2].setKatamukiTate(0.0);
	}

	public void update() {

		if (this.enabled) {

			cntMode--;

			switch (mode) {
			case MODE_NORMAL:
				// cntMode starts at 16 and the switch happens when it drops below 0, on the 17th
				// update.
				if (cntMode < 0) {
					startOpen();
				}
				break;
			case MODE_OPEN:
				if (cntMode < 0) {
					startClose();
				}
				break;
			// MODE_CLOSE has no branch, so after closing the mode stays put until start calls
			// startNormal again.
			default:
				break;
			}

		}

		super.update();

		if (this.enabled && homing != null) {

			homing.myUpdate();
		}
	}

	protected void startNormal() {

		cntMode = SUU_HENKEI;

		mode = MODE_NORMAL;

		super.henkeiInit(MODE_NORMAL, MODE_OPEN);
	}

	protected void startOpen() {

		cntMode = SUU_HENKEI;

		mode = MODE_OPEN;

		super.henkeiInit(MODE_OPEN, MODE_CLOSE);

		if (homing != null && !homing.isEnabled()) {
			// homingアクティブ
			homing.init(x, y);
			homing.start();
		}
	}

	protected void startClose() {

		cntMode = SUU_HENKEI;

		mode = MODE_CLOSE;

		super.henkeiInit(MODE_CLOSE, MODE_NORMAL);

	}

	public int AtariGun() {
		return super.AtariGun(main, 250, 3);
	}

	public void start() {

		super.start();

		startNormal();
	}

}
