/*
 * Moves a breakable five-part block enemy. It enters from the top at a random position and turns
 * its parts for 15 frames. Then it morphs, fires once and flies off sideways, speeding up until it
 * leaves the screen. init sets up the entry and update advances the two phases.
 */
import java.applet.Applet;
import java.awt.Polygon;

//破壊可能ブロック（ポリゴン）
public class BreakPMS extends HenkeiPMS{
	private int movingMode;   //行動パターン
	private int modeTime;     //行動パターンの残り時間

	private final static int
   		MVMD_GO       =  1,     //出現中
   		MVMD_STOP     =  0;    //飛び去り中
			
	//こいつの当たり判定用
	private final static int NX = 40;        //サイズ
	private final static int NY = 40;        //サイズ

	private final static double SPEED_KATAMUKI = Math.PI/8.0;   //変形スピード（お気に入り角度へ）

	private final static int SPEED = 8;      //敵の移動スピード（自機穴に対し）

	private final static int MAX_DEFENCE = 2;

	private final static int SUU_HENKEI = 5;      //変形パターンの数
	private final static double [][] HENKEI_A = {   //角度の変遷
		{0,0,0,0,     0},
		{0,Math.PI,Math.PI,-Math.PI,-Math.PI}
	};
	private final static double [][] HENKEI_K = {   //角度の変遷（最初からお気に入り向けちゃダメよ）
		{0, 0,0, 0,0},
		{0, 0,0, 0,0}
	};

	//破壊可能ブロック
	private EnemyPMS parts[];
	private Game main;


	BreakPMS(Polygon[] formHenkei, Polygon[] formParts, Applet applet){
		super(formHenkei,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,applet,MAX_DEFENCE);
		// Slots 0 to 4 are filled by hand, with formParts[3] and formParts[4] placed into parts[4]
		// and parts[3].
		parts = new EnemyPMS[formParts.length];
		//中心にくるのが大きい
		parts[0] = new EnemyPMS(formParts[0],Game.gcol[5],20,20,applet);  
		//中心にくるの（水色）
		parts[1] = new EnemyPMS(formParts[1],Game.gcol[8],15,15,applet);
		//あとの３個
		parts[4] = new EnemyPMS(formParts[3],Game.gcol[8],15,15,applet);
		parts[2] = new EnemyPMS(formParts[2],Game.gcol[8],15,15,applet);
		parts[3] = new EnemyPMS(formParts[4],Game.gcol[8],15,15,applet);
		super.setParts(parts);
		main = (Game)applet;
	}

	//時間かかるから呼出元で座標計算しない
	public int init(int w){        //計算結果は初期状態で接しない位置にする
		int pos;    //敵が発射されるときは画面が変移してるからギミックには触れないんだが、逆のときとか・・・
		super.init(-1);   //そのときはそのとき
		// Gives 10 to 89.
		pos = (int)(Math.random()*80)+10;
		StartIchi(ICHI_UP,pos,Game.width,Game.height);
		// The heading is angleToTarget toward the player, turned by PI.
		angle = Math.PI+angleToTarget(x,y,main.gunPms.x,main.gunPms.y);
		angleToSpeed(angle,SPEED);
		movingMode = MVMD_GO;
		// With 16 frames the tilt falls by PI/8 on 15 frames, from PI down to -7PI/8.
		modeTime = 16;
		mode = MODE_TATE;
		setKatamukiTate(Math.PI);
		for(int i=0;i<parts.length;i++){
			parts[i].angle = angle;
			parts[i].setKatamukiTate(katamuki);
		}
		return -1;
	}

	public void update(){
		if(enabled){
			modeTime--;
			switch(movingMode){
			case MVMD_STOP:           //加速して飛び去る
				// Xspeed moves one step further from zero each frame in its own sign, up to 16
				// (SPEED*2). Zero counts as positive, so a block with no sideways speed leaves to
				// the right.
				if(Xspeed >= 0 && Xspeed < SPEED*2){
					Xspeed++;
				}else if(Xspeed < 0 && Xspeed > -SPEED*2){
					Xspeed--;
				}
				// Stops once it is 20 pixels past any edge.
				if(x+20 <0 || y+20 <0 || x-20 >Game.width || y-20 >Game.height){   //端に行ったら消える
					stop();
				}
				break;
			case MVMD_GO:           //出現中
				if(modeTime <= 0){
					// The morph from 0 to 1 starts, the parts face PI and one shot is fired.
					henkeiInit(0,1);
					movingMode = MVMD_STOP;
					angle = Math.PI;
					setPartsAngle(angle);
					shoot(main,x,y);
				}else{
					//縮まっていく
					katamuki -= SPEED_KATAMUKI;
					setPartsKatamuki(katamuki);
				}
				break;
			}
		}
		super.update();
	}

	public int  AtariGun(){
		return AtariGun(main,150,4);
	}

}
