/*
 * Flies a spinning polygon from a random screen edge to a given point and brings its rotation to
 * rest there, on top of D3PMS. init(toX,toY) chooses the start edge, a fixed speed and a random
 * orientation. update then runs MODE_GO, spinning angle and katamuki while the inherited update
 * moves the sprite, and switches to MODE_STOP on arrival, where both values keep turning until
 * they snap to zero.
 */
import java.applet.Applet;
import java.awt.Polygon;

public class MojiPMS extends D3PMS{
	private static final int NX=40;
	private static final int NY=50;
	private static final int SPEED=12;
	private static final double SPEED_ANGLE=Math.PI*2.0/32.0;
	private static final double MAX_ANGLE=Math.PI*2.0-SPEED_ANGLE/2.0;
	private static final double MIN_ANGLE=SPEED_ANGLE/2.0;
	private static final double SPEED_KATAMUKI=Math.PI*2.0/32.0;
	private static final double MAX_KATAMUKI=Math.PI*2.0-SPEED_KATAMUKI/2.0;
	private static final double MIN_KATAMUKI=SPEED_KATAMUKI/2.0;
	protected int toX;
	protected int toY;
	protected static final int MODE_GO=0;
	protected static final int MODE_STOP=1;
	protected static final int MODE_RETURN=2;
	protected int movingMode;
	private Game main;
	
	
	MojiPMS(Polygon poly,GradColor col,Applet applet){
		super(poly,col,NX,NY);
		main=(Game)applet;
	}
	
	public void init(int toX,int toY){
		super.init();
		this.toX=toX;
		this.toY=toY;
		if(Math.random()<0.5){
			x=(int)(Math.random()*main.width);
			if(Math.random()<0.5){
				y=0;
			}else{
				y=main.height;
			}
		}else{
			y=(int)(Math.random()*main.height);
			if(Math.random()<0.5){
				x=0;
			}else{
				x=main.width;
			}
		}
		// Speed is set once from the start-to-target bearing turned by PI and does not change
		// again until arrival.
		angleToSpeed(Math.PI+angleToTarget(x,y,this.toX,this.toY),SPEED);
		angle=Math.random()*Math.PI;
		katamuki=-Math.random()*Math.PI;
		if(Math.random()<0.5){
			mode=MODE_TATE;
		}else{
			mode=MODE_YOKO;
		}
		super.setMatrix();
		movingMode=MODE_GO;
	}

	public void update(){
		if(enabled){
			switch(movingMode){
				case MODE_GO:
					// Arrival is checked before super.update moves the sprite, and passing the
					// target on any one axis is enough: Xspeed -5 at x 100 with toX 102 snaps both
					// coordinates onto the target.
					if((Xspeed<0&&x<=toX)||(Xspeed>0&&x>=toX)||(Yspeed<0&&y<=toY)||(Yspeed>0&&y>=toY)){
						x=toX;
						y=toY;
						Xspeed=0;
						Yspeed=0;
						movingMode=MODE_STOP;
					}
					angle=(angle+SPEED_ANGLE)%(Math.PI*2.0);
					katamuki=(katamuki+SPEED_KATAMUKI)%(Math.PI*2.0);
					if(katamuki>Math.PI){
						katamuki-=Math.PI*2.0;
					}
					break;
				case MODE_STOP:
					if(angle>=MAX_ANGLE||angle<=MIN_ANGLE){
						angle=0;
					}else if(angle!=0){
						angle=(angle+SPEED_ANGLE)%(Math.PI*2.0);
					}
					// Any katamuki at or below MIN_KATAMUKI, negatives included, snaps straight to
					// 0.
					if(katamuki>=MAX_KATAMUKI||katamuki<=MIN_KATAMUKI){
						katamuki=0;
					}else if(katamuki!=0){
						katamuki=(katamuki+SPEED_KATAMUKI)%(Math.PI*2.0);
					}
					break;
				default:
					break;
			}
		}
		super.update();
	}
}
