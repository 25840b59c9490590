/*
 * Morphs a multi-part polygon sprite between rows of a shape table, where each row pairs the
 * points in connect with per-part angle and tilt values. henkeiInit(from, to) stores per-frame
 * steps; each enabled update then advances the points and part angles for SUU_HENKEI frames, and
 * henkeiComplete turns true once the counter is back at zero.
 */
import java.applet.Applet;
import java.awt.Polygon;

/**
* 変形用ポリゴンスプライトクラス
*/
public class HenkeiPMS extends PartsPMS {

	private Polygon[] connect; // モデルポリゴン
	private int SUU_HENKEI; // 変形数

	HenkeiPMS(Polygon[] connect, double[][] henkeiA, double[][] henkeiK,
			int suuHenkei, int nx, int ny, Applet parent, int defence) {

		super(connect[0], connect[0].npoints, nx, ny, parent, defence);
		this.connect = connect;

		this.HENKEI_A = henkeiA;
		this.HENKEI_K = henkeiK;
		this.SUU_HENKEI = suuHenkei;

		// One polygon reused for every shape; setModel and addSpeedHenkei write into it and point
		// model at it.
		model1 = new Polygon(new int[SUU_PARTS], new int[SUU_PARTS], SUU_PARTS);

		speedHenkeiX = new int[SUU_PARTS]; // X,Y別
		speedHenkeiY = new int[SUU_PARTS];
		speedHenkeiA = new double[SUU_PARTS];
		speedHenkeiK = new double[SUU_PARTS];
	}

	public int init(int at) {

		int rtn = super.init(at);

		setModel(0); // モデル0の形

		// A zero counter makes henkeiComplete true straight away, so a subclass can start its
		// first morph on the next update.
		cntHenkei = 0;

		super.setMatrix(); // 変形を反映

		return rtn;
	}

	// 傾斜・角度セット
	protected void setAngleKatamuki(int no) {

		for (int i = 0; i < model1.npoints; i++) {
			if (parts[i] != null) {
				parts[i].angle = HENKEI_A[no][i];
				parts[i].katamuki = HENKEI_K[no][i];
			}
		}
	}

	// model1に指定番号のモデルを読み込む
	private void setModel(int no) {

		for (int i = 0; i < model1.npoints; i++) {
			if (parts[i] != null) {
				model1.xpoints[i] = connect[no].xpoints[i];
				model1.ypoints[i] = connect[no].ypoints[i];
			}
		}
		this.model = model1;
	}

	// 変形毎のスピード
	private void setSpeedHenkei(int a, int b) {
		for (int i = 0; i < model1.npoints; i++) {
			// Integer division truncates toward zero: x going from 10 to 3 with SUU_HENKEI 4 gives
			// a step of -1, which is why henkei copies the target row on the last frame instead of
			// adding one more step.
			speedHenkeiX[i] = (connect[b].xpoints[i] - connect[a].xpoints[i])
					/ SUU_HENKEI;
			speedHenkeiY[i] = (connect[b].ypoints[i] - connect[a].ypoints[i])
					/ SUU_HENKEI;
			speedHenkeiA[i] = (HENKEI_A[b][i] - HENKEI_A[a][i]) / SUU_HENKEI;
			speedHenkeiK[i] = (HENKEI_K[b][i] - HENKEI_K[a][i]) / SUU_HENKEI;
		}
	}

	// スピードと現在モデルを変形させる
	private void addSpeedHenkei() {
		for (int i = 0; i < model1.npoints; i++) {
			model1.xpoints[i] += speedHenkeiX[i];
			model1.ypoints[i] += speedHenkeiY[i];
		}
		model = model1;
	}

	private void addSpeedHenkeiAngle() {
		for (int i = 0; i < model1.npoints; i++) {
			if (parts[i] != null) {
				parts[i].angle += speedHenkeiA[i];
				parts[i].katamuki += speedHenkeiK[i];
			}
		}
	}

	// サブクラスから呼び出される変形
	protected void henkeiInit(int from, int to) {

		cntHenkei = SUU_HENKEI;

		setSpeedHenkei(from, to);

		toModel = to;
	}

	protected void henkei() {
		if (cntHenkei > 0) {
			cntHenkei--;
			// Points take SUU_HENKEI - 1 steps and are then copied exactly from toModel; angles
			// take all SUU_HENKEI steps.
			if (cntHenkei == 0) {
				setModel(toModel);
			} else {
				addSpeedHenkei();
			}
			addSpeedHenkeiAngle(); // アングルは常に加算、角度セット
		}
	}

	protected boolean henkeiComplete() {
		return (cntHenkei == 0) ? true : false;
	}

	public void update() {
		if (this.enabled) {
			henkei();
		}
		super.update();
	}

	private Polygon model1;
	private double[][] HENKEI_A; // 変形時の角度（アニメーション的な）
	private double[][] HENKEI_K; // 変形時の傾斜
	private double[] speedHenkeiK;
	private double[] speedHenkeiA;
	private int[] speedHenkeiX;
	private int[] speedHenkeiY;
	private int toModel;

	private int cntHenkei; // 変形カウンター

}
