/*
 * One player shot, drawn as up to five line sprites placed in a chevron by the X/Y offsets. init
 * places and starts the first `level` lines at the shot position and stops the rest. Each update
 * asks main.msm for a hit before moving the lines. A hit or crossing the top edge stops this shot
 * and, through the shared ShotManager, the whole volley.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class ShotMS extends MoveSprite{

	protected static final int MAX_SUU_LMS=5;

	protected LineMoveSprite[] lms=new LineMoveSprite[MAX_SUU_LMS];
	
	protected static final int WIDE=10;
	protected static final int LEN=10;
	protected static final int[]X={0,-WIDE,WIDE,-WIDE*2,WIDE*2};
	protected static final int[]Y={-LEN*2,-LEN,-LEN,0,0};

	protected int level;				//表示する線の本数
	
	private Game main;
	private ShotManager manager;
	
	ShotMS(Color col,ShotManager objShotManager,Applet parent){
		super(0,0,1,1);
		
		for(int i=0;i<MAX_SUU_LMS;i++){
			// Each line is 30 pixels tall, starting at its chevron offset.
			lms[i]=new LineMoveSprite(X[i],Y[i],X[i],Y[i]+30,col,1,1);
		}
		manager=objShotManager;
		
		main=(Game)parent;
		
	}

	public void init(int inX,int inY,int inLevel,int dx){
		
		 x=inX;
		 y=inY;
		 level=inLevel;
		 
		 // nx grows by WIDE per line shown; ny fixes the upward speed at 30 per frame.
		 nx=(level-1)*WIDE;
		ny=30;
		
		// dx gives the sideways drift and the shot climbs 30 per frame.
		Xspeed=dx*1;
		Yspeed=-ny;
		
		for(int i=0;i<MAX_SUU_LMS;i++){
			if(i<level){
				lms[i].x	=	x	;
				lms[i].y	=	y	;
				lms[i].Xspeed	=	Xspeed	;
				lms[i].Yspeed	=	Yspeed	;
				lms[i].start();		
			}else{
				lms[i].stop();
			}
		}
		
	}

	public void paint(Graphics g,int co,Map map){
	   
		if(visible){
			for(int j=0;j<MAX_SUU_LMS;j++){
				lms[j].paint(g,co,map);
			}
			super.paint(g);
		}
	}
	
	public void update(){	

		// The sprite moves before the enabled check and the hit test.
		super.update();
	
		if(enabled){

			//当たり判定	
			if(main.msm.atariCheck(this)){ return; }
	
			for(int i=0;i<MAX_SUU_LMS;i++){
				lms[i].update();
			}
	
			//画面上端を越えたら停止
			if(y<0 ){
	
				for(int i=0;i<MAX_SUU_LMS;i++) lms[i].stop();
				// Stopping the manager also stops every other shot of the same volley.
				if(manager.isEnabled()) manager.stop();
				stop();
			}						
		}//enabled
	
	}

	public void Atari(MoveSprite sprite){
		if(manager.isEnabled()) manager.stop();
		stop();
	}
}
