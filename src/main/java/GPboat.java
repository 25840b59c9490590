import java.applet.Applet;
import java.awt.Point;
import java.awt.Polygon;

/**
 *  地上物の船
 */
public class GPboat extends GroundPMS{
// 固有定数
// あたり判定の点数
	private static final int NX= 30;
	private static final int NY= 30;
// 防御力
	private static final int MAX_DEFENCE=8;
// 回転速度
	private static final double SPEED_ANGLE=Math.PI/32;
// マップ移動スピード
	private static final int SPEED= 4;
// モード
	private static final int MODE_NORMAL=0;
	private static final int MODE_OPEN=1;
	private static final int MODE_CLOSE=2;
	private int mode;
	private int cntMode;
// 回転
	private double speAng;// 方向転換
	private int cntKaiten;
	private double toAng;

// 変形配列
	private static final int SUU_HENKEI=8;
	private static final double[][] HENKEI_A={
		{0, 0, 0},	// ハッチ全閉
		{0, 0, 0},
	};
	private static final double[][] HENKEI_K={
		{0, 0, Math.PI/2},	// ハッチ全閉
		{0, 0, 0},
	};

// 部品
	private EnemyPMS parts[];

// コンストラクタ
	GPboat(Polygon p[], Polygon pp[], Applet a, Map mm){
		super(p, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, a, mm, MAX_DEFENCE);

// 部品を作成
		parts= new EnemyPMS[pp.length];
		parts[0]= new EnemyPMS(pp[0], main.gcol[4], 20, 20, a);// 車体
		parts[1]= new EnemyPMS(pp[1], main.gcol[0], 10, 10, a);// ハッチ（左）
		parts[2]= new EnemyPMS(pp[2], main.gcol[6], 10, 10, a);// ハッチ（右）

// 部品の接続
		setParts(parts);
	}

// 初期化
	public int init(int px, int py){
		int depth= super.init(px, py);
		parts[2].setKatamukiTate(Math.PI/2);
		startNormal();
		angle=0;
		angle=getHoukou();
		setPartsAngle(angle);
		cntKaiten=0;
		return depth;
	}

// 更新
	public void update(){
		if(enabled){
			cntMode--;
			switch(mode){
				case MODE_NORMAL:
					if(cntMode<0)
						startOpen();
					// The wait lasts 50 to 79 frames, so a hatch opening starts at a random point
					// in that window and boats placed together do not fire in step.
					break;
				case MODE_OPEN:
					if(cntMode<0){
						// The shot is fired only after the open transformation has run its
						// SUU_HENKEI frames, meaning the hatch is fully open.
						shootNoLimit(main, x, y);
						startClose();
					}
					break;
				case MODE_CLOSE:
					if(cntMode<0)
						startNormal();
					break;
			}
			if(cntKaiten>0){
				cntKaiten--;
				// On the last turning frame the angle snaps to toAng, which drops the remainder
				// that whole steps of SPEED_ANGLE could not cover.
				if(cntKaiten==0)
					angle=toAng;
				else
					angle+=speAng;
				setPartsAngle(angle);
			}else{
				// This reads the map one scroll step ahead, so the boat turns before it reaches a
				// tile whose value is neither MP_MIZU nor -1.
				int t= map.getMapChar(x,
					y+map.getSpeed());
				if(t!=Map.MP_MIZU
				&&t!=-1)
					readyKaiten(getHoukou());
			}
			angleToSpeed(angle, SPEED);
		}
		super.update();
	}


	// 方向
	private static final int[][] HOUKOU={
		{0,-1},{1,-1},{1,0},{1,1},
		{0,1},{-1,1},{-1,0},{-1,-1},
	};
	private static final double[] ANGLE={
		Math.PI,Math.PI*3/4,Math.PI/2,Math.PI/4,
		0,-Math.PI/4,-Math.PI/2,-Math.PI*3/4,
	};
	private Point houkouPos= new Point(0,0);
	/**
	 * Returns the angle toward the first of the eight neighbouring tiles, checked in HOUKOU order,
	 * that is water (MP_MIZU) or -1; the current angle is kept when there is no such tile.
	 */
	private double getHoukou(){
		// 陸が無い方向をチェック
		Point p= map.getMapPos(x, y);
		for(int i=0;i<HOUKOU.length;i++){
			houkouPos.x=p.x+HOUKOU[i][0];
			houkouPos.y=p.y+HOUKOU[i][1];
			if(map.checkMapPos(houkouPos)){
				int t= map.getMapCharWithMap(houkouPos);
				if(t==Map.MP_MIZU
				||t==-1)
					return ANGLE[i];
			}
		}
		return angle;
	}

	// 回転の準備
	private void readyKaiten(double a){
		double r=a-angle;
		if(r>0)
			speAng=SPEED_ANGLE;
		else if(r<0)
			speAng=-SPEED_ANGLE;
		else{
			cntKaiten=0;
			toAng=a;
			return;
		}
		// The difference is truncated toward zero. For example, r = PI/2 gives 16 steps of PI/32,
		// and r = 0.05 gives 0, so no turn happens.
		cntKaiten= (int)(r/speAng);
		toAng=a;
	}

	// モード
	protected void startNormal(){
		cntMode=(int)(Math.random()*30)+50;
		mode=MODE_NORMAL;
	}
	protected void startOpen(){
		cntMode=SUU_HENKEI;
		mode= MODE_OPEN;
		henkeiInit(0,1);
	}
	protected void startClose(){
		cntMode=SUU_HENKEI;
		mode= MODE_CLOSE;
		henkeiInit(1,0);
	}

// あたり判定
	public int AtariGun(){
		return AtariGun(main, 180, 3);
	}


}
