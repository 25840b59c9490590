/*
 * A spinning, tilting enemy with two sub-parts, built from the given polygons and registered with
 * the superclass. init picks a random spin direction, tilt direction and part orientation, and
 * sets a random fire delay. update then advances angle and tilt each frame, copies them to the
 * parts and fires when the delay runs out. setOya must be called before a hit is scored, because
 * AtariGun reports each positive hit to that object.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class RoundPMS extends PartsPMS {
	
	private static final double SPEED_ANGLE = Math.PI/32;
	
	private static final double SPEED_KATAMUKI = Math.PI/24;
	
	private static final int MAX_DEFENCE = 30;
	
	private int cntShoot;	//弾発射間隔カウンタ

	private double speedAngle;	//回転パターン角速度
	private double speedKatamuki;

	private EnemyPMS[] parts;
	private RoundManagePMS oya;
	private Game main;
	
	RoundPMS(Polygon basePoly,Polygon[] partsPoly,Applet parent){
		
		super(basePoly,2,30,30,parent,MAX_DEFENCE);
		parts=new EnemyPMS[2];
		
		parts[0]=new EnemyPMS(partsPoly[0],Game.gcol[7],20,20,parent);
		parts[1]=new EnemyPMS(partsPoly[1],Game.gcol[11],15,15,parent);
			
		//親クラスに登録
		super.setParts(parts);
		
		// The applet passed in must be a Game, or this cast throws ClassCastException.
		main=(Game)parent;
	}
	
	public void setOya(RoundManagePMS obj){
		oya=obj;
	}
	
	public int init(int i){
		
		super.init(-1);
		
		angle=0;
		setPartsAngle(angle);
		
		speedAngle=SPEED_ANGLE;
		// Each sign flips with even odds, so every init can spin and tilt either way.
		if(Math.random()<0.5) speedAngle=-speedAngle;
		speedKatamuki=SPEED_KATAMUKI;
		if(Math.random()<0.5) speedKatamuki=-speedKatamuki;
		
		setKatamukiYoko(0);
		
		// One orientation is chosen per init and applied to both parts alike.
		boolean direction_h=false;
		if(Math.random()<0.5) direction_h=true;
		
		for(int j=0;j<parts.length;j++){
			parts[j].col2=Color.blue;
			parts[j].angle=this.angle;//回転パターン角度に合わせる　親作成時にはまだ値が与えられていないので
			if(direction_h) parts[j].setKatamukiYoko(0);
			else parts[j].setKatamukiTate(0);
		}												
		
		// Gives 50 to 99 frames; for example random 0.3 gives 15 + 50 = 65.
		cntShoot=(int)(Math.random()*50)+50;
		
		return -1;
	}
	
	public void update(){
		
		if(enabled==true){
			//現在角度更新
			angle=angle+speedAngle;
			
			//現在傾き更新
			katamuki=katamuki+speedKatamuki;
			
			setPartsAngle(angle);
			setPartsKatamuki(katamuki);
			
			//弾発射 cntShootが尽きたら発射
			cntShoot--;
			// The counter must fall below zero, so a delay of 65 fires on the 66th enabled update.
			if(cntShoot<0){
				shoot(main,x,y);
				cntShoot=(int)(Math.random()*50)+50;
			}
			
		}//enabled
		
		// Runs even while disabled, so the superclass update happens on every frame.
		super.update();
	}
		
	//影は描かない
	public void paintKage(Graphics g,int o,Map b){			
	}
	
	public int AtariGun(){	
		
		int r=AtariGun(main,200,4);
		
		// Only positive results reach oya, which stays null until setOya is called.
		if(r > 0) oya.decKankaku();	//幾何学管理
		
		return r;
	}
		
}
