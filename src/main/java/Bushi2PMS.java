/*
 * Runs a windmill-shaped enemy that drops in from above and slows while folding its blades. It
 * then turns toward the player and fires a laser that follows one of its parts. update runs two
 * attack rounds, counted down by cntSuu, with a needle volley between them. It then turns away
 * from the player and leaves, stopping after 64 frames. The laser is created when each attack
 * starts, moved after every update, shrunk and ended when the attack stops, and also stopped along
 * with the enemy.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

//第２面の風車型雑魚２（風軍用敵）
public class Bushi2PMS extends HenkeiPMS{
	private int movingMode;   //行動パターン
	private int modeTime;     //行動パターンの残り時間

	private final static int
   		MVMD_GO       =  1,     //移動中
		MVMD_HENKEI1  =  2,     //変形中１(まずいったん先端をたたむ）
		MVMD_HENKEI2  =  3,     //変形中２（すたーの構え　にいく）
		MVMD_ONCEMORE	=  4,     //以下の攻撃に対する角度調整
		MVMD_ONCEMORE2	=  5,
		MVMD_ATACK    =  6,     //攻撃中
		MVMD_RETURN   =-1;    //元に戻る
			
	//こいつの当たり判定用
	private final static int NX = 80;        //サイズ
	private final static int NY = 70;        //サイズ

	private final static int SPEED = 7;      //敵の移動スピード（自機穴に対し）
	private final static double MIN_ANGLE = Math.PI/16.0;   //自機穴を追尾するための最低回転角度

	private final static int MAX_DEFENCE = 48;   //防御力
	
	/**
	 * Movement speed passed to angleToSpeed. It rises to SPEED while the enemy turns toward the
	 * player, falls to 0 after an attack, and rises to 14 while leaving.
	 */
	private int speed;

	/**
	 * A volley fires when this drops below zero and it is then reset to 3, so volleys come every
	 * fourth frame.
	 */
	private int cntShoot;
	/**
	 * Attack rounds left; it starts at 2, so there are two rounds.
	 */
	private int cntSuu;
	private LaserPMS laser;
	private final static int LASER_NX = 8;        //レーブのサイズ(仮のサイズで指定）
	private final static int LASER_NY = 140;
	private final static int LASER_LEN = 0;
	private final static int LASER_OFFX = -50;
	private final static int LASER_OFFY = 25;  //中心からみた銃口位置

	private final static int SUU_HENKEI = 8;      //変形パターンの数
	private final static double [][] HENKEI_A = {   //角度の変遷
		{0,0,0,0,  Math.PI*2.0/5.0,-Math.PI*2.0/5.0},
		{0,0,0,0,-Math.PI*3.0/10.0,  Math.PI*3.0/10.0},
		{0,0,0,0,0,       Math.PI*3.0/10.0},
		{0,0,0,0,-Math.PI*7.0/10.0,Math.PI*3.0/10.0}
	};
	private final static double [][] HENKEI_K = {   //角度の変遷（最初からお気に入り向けちゃダメよ）
		{Math.PI*4.0/5.0, Math.PI*4.0/5.0,     0,     0,0,0},
		{       0,                0,     0, 0,Math.PI/5.0,Math.PI/5.0},
		{       0,                0,     0, 0,Math.PI*2.0/5.0,Math.PI/5.0},
		{       0,                0,     0, 0,0,0}
	};

	//風車（６コ）
	private EnemyPMS parts[];
	private Game main;

	Bushi2PMS(Polygon[] formHenkei, Polygon[] formParts, Applet applet){
		super(formHenkei,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,applet,MAX_DEFENCE);
		parts = new EnemyPMS[formParts.length];
		//一番奥は黒地に灰色筋（大）
		parts[0] = new EnemyPMS(formParts[3],Game.gcol[10],10,10,applet);  
		parts[1] = new EnemyPMS(formParts[5],Game.gcol[10],15,15,applet);
		parts[2] = new EnemyPMS(formParts[1],Color.blue,20,20,applet);
		parts[3] = new EnemyPMS(formParts[0],Color.white,20,20,applet);
		//あとの２個
		parts[4] = new EnemyPMS(formParts[2],Game.gcol[7],15,15,applet);
		parts[5] = new EnemyPMS(formParts[4],Game.gcol[7],15,15,applet);
		super.setParts(parts);
		main = (Game)applet;
	}

	public int init(int w){        //計算結果は初期状態で接しない位置にする
		super.init(-1);   //そのときはそのとき
		// Enters from above at position 50, moving down at 16 per frame.
		StartIchi(ICHI_UP,50,Game.width,Game.height);    //上外から来る
		angle = 0.0;
		//中の円、翼はいかりや下がる　←→　
		parts[0].setKatamukiTate(0);
		parts[1].setKatamukiTate(0);
		//プロペラは平行
		parts[4].setKatamukiYoko(0);
		parts[5].setKatamukiYoko(0);
		setAngleKatamuki(0);
		Xspeed = 0;
		Yspeed = SPEED*2;
		movingMode = MVMD_GO;
		modeTime = 4;
		cntShoot = 0;
		cntSuu = 2;
		return -1;
	}

	public void update(){
		if(enabled){
			modeTime--;
			switch(movingMode){
			case MVMD_GO:           //移動中
				if(modeTime <= 0){
					henkeiInit(0,1);
					movingMode = MVMD_HENKEI1;
					modeTime = SUU_HENKEI;
				}
				break;
			case MVMD_HENKEI1:     //変形中１(プロペラたたみ）
				if(modeTime <= 0){
					henkeiInit(1,2);
					movingMode = MVMD_HENKEI2;
					modeTime = SUU_HENKEI;
					speed = 0;    //自機を向くための角度スピードに使う
				}else{
					// Over the 7 folding frames Yspeed falls from 16 to 9.
					if(Yspeed > 0) Yspeed--;
				}
				break;
			case MVMD_HENKEI2:     //攻撃に移る
				if(modeTime <= 0){
					henkeiInit(2,3);
					movingMode = MVMD_ATACK;
					modeTime = SUU_HENKEI;
					// A new laser is made for each attack round.
					laser = shootLaser(main,0,0,0,
						LASER_NX,LASER_NY,0,-1);   //レーザー発射
				}else{
					if(speed < SPEED){
						speed++;
					}
					setHoukou();
					angleToSpeed(angle,speed);
				}
				break;
			case MVMD_ATACK:    //自機を向きながらレーザー攻撃
				if(modeTime <= 0){
					henkeiInit(3,1);
					movingMode = MVMD_ONCEMORE;
					modeTime = SUU_HENKEI;
					laser.initEnd();
				}else{
					setHoukou();
					angleToSpeed(angle,speed);
				}
				break;
			case MVMD_ONCEMORE:   //又攻撃	
				if(modeTime <= 0){
					// The first pass takes cntSuu from 2 to 1 and goes to the needle phase; the
					// second takes it to 0 and starts the retreat.
					cntSuu--;
					if(cntSuu > 0){
						henkeiInit(1,2);
						movingMode = MVMD_ONCEMORE2;
						modeTime = SUU_HENKEI;
					}else{
						henkeiInit(1,0);
						movingMode = MVMD_RETURN;
						modeTime = 64;
					}
				}else{      //止まる
					if(speed > 0){
						speed--;
					}
					angleToSpeed(angle,speed);
					// Halved on each of the 7 slowing frames, 140 down to 1.
					laser.ny = laser.ny >> 1;
				}
				break;
			case MVMD_ONCEMORE2: //また攻撃	
				if(modeTime <= 0){
					movingMode = MVMD_HENKEI2;
					modeTime = 8;
					speed = 0;    //自機を向くための角度スピードに使う
				}else{
					// Starting from 0, the counter fires on the first and fifth of the 7 frames.
					cntShoot--;
					if(cntShoot < 0){
						shootNeedle(main,x+10,y+10,angle+Math.PI,15,30);
						shootNeedle(main,x-10,y+10,angle+Math.PI,15,30);
						cntShoot = 3;
					}
					setHoukou();
				}
				break;
			case MVMD_RETURN:      //もとに戻る
				// Uses < rather than <=, so the enemy retreats for 64 frames and stops when the
				// counter reaches -1.
				if(modeTime < 0){
					stop();
				}else{
					if(speed < SPEED*2){
						speed++;
					}
					setHantai();
					angleToSpeed(angle,speed);
				}
				break;
			}
		}
		super.update();
		if(enabled){
			updateLaser();           //レーブの位置決め
		}
	}

	//自機の方向を知ってその方向に移動する
	private void setHoukou(){
		double newA;
		// angleToTarget gives the new heading, limited by MIN_ANGLE. The difference is added to
		// angle and to every part so they all turn together.
		newA = angleToTarget(angle,MIN_ANGLE,main.gunPms.x,main.gunPms.y,x,y);
		newA -= angle;
		angle += newA;
		addPartsAngle(newA);
	}

	//自機の逆方向を知ってその方向に移動する
	private void setHantai(){
		double newA;
		// The position arguments are swapped, so the heading points away from the player.
		newA = angleToTarget(angle,MIN_ANGLE,x,y,main.gunPms.x,main.gunPms.y);
		newA -= angle;
		angle += newA;
		addPartsAngle(newA);
	}

	//レーザーの組込
	private void updateLaser(){
		if(laser != null && laser.isEnabled()){
			// The laser follows parts[4], aimed at that part's angle minus PI/2.
			laser.setAngleAndPos(parts[4].x,parts[4].y,-Math.PI/2.0+parts[4].angle);
		}
	}

	public int  AtariGun(){
		return AtariGun(main,1200,6);
	}

	//laserも消す
	public void stop(){
		super.stop();
		// The laser is stopped along with the enemy.
		if(laser != null) laser.stop();
	}

}
