import java.applet.Applet;
import java.awt.Color;

/**
 * Needle bullet: a line that flies straight along its length, stops off screen and hits only the
 * ship with its tip.
 */
public class TamaLMS extends LineMoveSprite {
	private static final int NX=4,NY=4;

	TamaLMS(Color col,Applet a){
		super(col,0,0);
		nx=NX;
		ny=NY;
	}

	/** From (x,y) along a bearing as from angleToTarget, at speed suu, kankaku pixels long. */
	public void init(int x,int y,double angle,int suu,int kankaku){
		super.init();
		this.x=x;
		this.y=y;
		double sin=Math.sin(angle);
		double cos=Math.cos(angle);
		// Bearing 0 is up: at speed 12 it gives Xspeed 0 and Yspeed -12.
		Xspeed=(int)Math.round(suu*sin);
		Yspeed=(int)Math.round(-suu*cos);
		// the tail trails behind the tip at (x,y)
		setShape(0,0,(int)(-kankaku*sin),(int)(kankaku*cos));
	}

	public void update(){
		super.update();
		// Stops as soon as the tip leaves the screen, with no margin.
		if(enabled&&(x<0||y<0||x>Game.width||y>Game.height)) stop();
	}

	public boolean AtariHantei(MoveSprite other){
		return((other instanceof GunPMS)&&super.AtariHantei(other));
	}
}
