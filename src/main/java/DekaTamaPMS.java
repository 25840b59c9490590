import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

/**
 * Big enemy bullet: flies straight, stops off screen and hits only the ship.
 */
public class DekaTamaPMS extends PolygonMoveSprite {
	private static final int NX=12,NY=12;
	private static final double ZOOM=2.0;

	DekaTamaPMS(Polygon dekatama,Color col,Applet a){
		super(dekatama,col,NX,NY);
	}

	/** Along a bearing as from angleToTarget, from (x,y). */
	public void init(double angle,int speed,int x,int y){
		super.init();
		this.x=x;
		this.y=y;
		// Adds PI as TamaPMS does: angle PI moves it down.
		angleToSpeed(angle+Math.PI,speed);
		zoomX=ZOOM;
		zoomY=ZOOM;
		setMatrix();
	}

	public void update(){
		super.update();
		// Stops only at a margin of NX or NY past an edge, not at the edge itself.
		if(enabled&&(x<-NX||y<-NY||x>Game.width+NX||y>Game.height+NY)) stop();
	}

	public boolean AtariHantei(MoveSprite other){
		return((other instanceof GunPMS)&&super.AtariHantei(other));
	}
}
