/*
 * Fires a volley of one or three ShotMS shots. The level picks a row of the X, N and MX tables, so
 * it must be 1 to 4. suuShot counts the slots filled by the last init, and paint, update and stop
 * touch only those slots. A shot that hits or leaves the screen calls stop here, which ends the
 * rest of the volley.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class ShotManager extends Sprite{

	protected static final int MAX_LEVEL=4;
	protected static final int MAX_SUU_SHOT=3;
	protected int suuShot=0;
	protected ShotMS[] sms=new ShotMS[MAX_SUU_SHOT];
	
	protected static final int[]X=		{	0,		0,		20,		30};
	protected static final int[]N=		{	3,		5,		3,		3};
	protected static final int[]MX=		{	0,		0,		1,		1};
 	/**
 	 * One colour per shot slot, used once at construction.
 	 */
 	protected static final Color []COL={Color.white,Color.white,Color.white};
	protected int suu=0;
	
	private Game main;
	
	ShotManager(Applet parent){

		for(int i=0;i<MAX_SUU_SHOT;i++){
			sms[i]=new ShotMS(COL[i],this,parent);
		}
		
		// Called before main is set. suuShot is still 0, so only the superclass stop takes effect.
		stop();
		
		main=(Game)parent;
		
	}

	public void init(int x,int y,int inLevel){		
		
		 this.suu=inLevel-1;
		 
		 suuShot =0;

	 //１発目：中央
		 int xNow=x;
		 sms[suuShot].init(xNow,y,N[suu],0);
		 sms[suuShot].start();
		 suuShot++;

		 // Levels 3 and 4 (offsets 20 and 30) add left and right shots of 3 lines that drift by 1
		 // per frame. Levels 1 and 2 fire only the centre shot, with 3 or 5 lines.
		 if(X[suu]!=0){
	 	 //２発目：左
		 xNow=x-X[suu];
		 sms[suuShot].init(xNow,y,N[suu],-MX[suu]);
		 sms[suuShot].start();
		 suuShot++;
		 
	 	 //３発目：右
		 xNow=x+X[suu];
		 sms[suuShot].init(xNow,y,N[suu],MX[suu]);
		 sms[suuShot].start();
		 suuShot++;
		 }

	}

	public void paint(Graphics g){
		paint(g,0,null);
	}
	
	public void paint(Graphics g,int co,Map map){
	   
		if(visible){
			for(int j=0;j<suuShot;j++){
				sms[j].paint(g,co,map);
			}
    	}
	}

	public void update(){	
	
		if(enabled){
		
			for(int i=0;i<suuShot;i++){
				sms[i].update();
			}
			
		}//enabled
	}
	
	public void stop(){
		
		super.stop();
		
		// Only shots still enabled are stopped.
		for(int i=0;i<suuShot;i++){
			if(sms[i].isEnabled()) sms[i].stop();
		}
		
	}
}
