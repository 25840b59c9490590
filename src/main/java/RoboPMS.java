/*
 * Enemy that flies in, stops to fire at the player's gun, then leaves, built on HenkeiPMS with
 * five attached parts. init sets its heading from the gun's position, and update runs three timed
 * modes. GO decelerates along angle, STOP turns toward the gun and fires, and RETURN accelerates
 * along angle+PI while tilting, until the enemy is off screen and stopped. Each frame's angle and
 * katamuki changes are copied onto the parts so they move with the body.
 */
import java.applet.Applet;
import java.awt.Polygon;

public class RoboPMS extends HenkeiPMS{
	private int movingMode;
	private int modeTime;
	private static final int MVMD_GO=1;
	private static final int MVMD_STOP=0;
	private static final int MVMD_RETURN=-1;
	
	private static final int NX=30;
	private static final int NY=30;
	private static final double SPEED_KATAMUKI=Math.PI*2.0*1.0/32.0;
	
	private static final int SPEED=16;
	private int speed;
	
	private static final int MAX_DEFENCE=3;
	
	private static final int MAX_CNTSHOOT=10;
	private int cntShoot;
	
	private static final int SUU_HENKEI=5;
	/**
	 * Each table holds two rows of five values; henkeiInit(0,1) is called on stopping and
	 * henkeiInit(1,0) on leaving.
	 */
	private static final double[][] HENKEI_A=new double[][]{{0,0,0,0,0},{Math.PI*2.0*1.0/16.0,Math.PI*2.0*2.0/24.0,-Math.PI*2.0*2.0/24.0,-Math.PI*2.0*1.0/16.0,0}};
	private static final double[][] HENKEI_K=new double[][]{{0,0,0,0,0},{0,-Math.PI*2.0*2.0/24.0,-Math.PI*2.0*2.0/24.0,0,2.5132741228718345}};
	
	private EnemyPMS[] parts;
	
	private Game main;
	
	RoboPMS(Polygon[] polyH,Polygon[] polyP,Applet applet){
		super(polyH,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,applet,MAX_DEFENCE);
		
		parts=new EnemyPMS[polyP.length];
		// polyP must supply at least five polygons; slot 4 gets the larger part in the other
		// colour.
		parts[4]=new EnemyPMS(polyP[0],Game.gcol[0],20,20,applet);
		parts[0]=new EnemyPMS(polyP[1],Game.gcol[1],15,15,applet);
		parts[3]=new EnemyPMS(polyP[3],Game.gcol[1],15,15,applet);
		parts[1]=new EnemyPMS(polyP[2],Game.gcol[1],15,15,applet);
		parts[2]=new EnemyPMS(polyP[4],Game.gcol[1],15,15,applet);
		super.setParts(parts);
		
		main=(Game)applet;
	}
	
	public int init(int _spw){
		super.init(-1);
		ichi4Area(main.width,main.height);
		angle=Math.PI+angleToTarget(x,y,main.gunPms.x,main.gunPms.y);
		speed=SPEED;
		movingMode=MVMD_GO;
		modeTime=16;
		setKatamukiTate(0);
		cntShoot=0;
		for(int i=0;i<parts.length;i++){
			parts[i].angle=angle;
			parts[i].setKatamukiTate(katamuki);
		}
		return(-1);
	}
	public void update(){
		if(enabled){
			// modeTime is decremented first, so GO's 16 gives 15 moving frames at speeds 16 down
			// to 2 before switching on the 16th.
			modeTime--;
			double addKatamuki=0;
			double addAngle=0;
			switch(movingMode){
				case MVMD_STOP:
					addAngle=angleToTarget(angle,Math.PI*2.0/120.0,main.gunPms.x,main.gunPms.y,x,y)-angle;
					angle+=addAngle;
					// cntShoot starts at 0, so the first shot comes on the second STOP frame and
					// then every 12th frame.
					if(cntShoot<0){
						shootNoLimit(main,x,y,angle+Math.PI);
						cntShoot=MAX_CNTSHOOT;
					}else{
						cntShoot--;
					}
					if(modeTime<=0){
						henkeiInit(1,0);
						movingMode=MVMD_RETURN;
					}
					break;
				case MVMD_RETURN:
					if(x+NX/2<0||y+NY/2<0||x-NX/2>main.width||y-NY/2>main.height){
						stop();
					}else{
						addKatamuki=-SPEED_KATAMUKI;
						angleToSpeed(angle+Math.PI,speed);
						if(speed<SPEED){
							speed++;
						}
					}
					break;
				case MVMD_GO:
					if(modeTime<=0){
						henkeiInit(0,1);
						movingMode=MVMD_STOP;
						modeTime=(int)(Math.random()*5)+25;
						Xspeed=0;
						Yspeed=0;
					}else{
						angleToSpeed(angle,speed);
						if(speed>0){
							speed--;
						}
					}
					break;
				default:
					break;
			}
			katamuki+=addKatamuki;
			for(int i=0;i<parts.length;i++){
				parts[i].katamuki+=addKatamuki;
				parts[i].angle+=addAngle;
			}
		}
		super.update();
	}
	public int AtariGun(){
		return(AtariGun(main,250,3));
	}
}
