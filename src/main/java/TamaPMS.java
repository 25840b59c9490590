import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

/**
 * Enemy bullet: flies straight, stops off screen and hits only the ship. Each one counts in
 * Game.cntTama while it flies.
 */
public class TamaPMS extends PolygonMoveSprite {
	private static final int NX=6,NY=6;
	private Game main;

	TamaPMS(Polygon tama,Color col,Applet a){
		super(tama,col,NX,NY);
		// The Applet must be the Game, or this cast throws.
		main=(Game)a;
	}

	/** Aimed at (toX,toY). */
	public void init(int x,int y,int toX,int toY,int speed){
		init(x,y,angleToTarget(x,y,toX,toY),speed);
	}
	/** Along a bearing as from angleToTarget. */
	public void init(int x,int y,double angle,int speed){
		super.init();
		this.x=x;
		this.y=y;
		// angleToSpeed moves along angle+PI
		angleToSpeed(angle+Math.PI,speed);
		// 6>>1 gives a zoom of 3 each way.
		zoomX=NX>>1;
		zoomY=NY>>1;
		setMatrix();
	}

	public void update(){
		super.update();
		if(enabled&&(x<0||y<0||x>Game.width||y>Game.height)) stop();
	}

	public void stop(){
		// the bullet's count is given back when it ends
		if(enabled&&main.cntTama>0) main.cntTama--;
		super.stop();
	}

	public boolean AtariHantei(MoveSprite other){
		return((other instanceof GunPMS)&&super.AtariHantei(other));
	}
}
