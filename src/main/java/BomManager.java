import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * The ship's bomb: sets blasts off on the map cells around a point and shakes the screen. It is
 * enabled until the last blast is over.
 */
public class BomManager extends Sprite {
	private static final int HANKEI=2;		// cells from the centre
	private static final int YURE=9;		// shake count for Game.startBomb
	/**
	 * One blast per cell of the (2*HANKEI+1)-square around the centre: 25 cells for HANKEI 2.
	 */
	private BomPMS[] bom=new BomPMS[(HANKEI*2+1)*(HANKEI*2+1)];
	private Game main;
	private Map map;

	BomManager(Polygon bombPoly,Game game,Map m){
		main=game;
		map=m;
		for(int i=0;i<bom.length;i++){
			bom[i]=new BomPMS(bombPoly,game,m);
		}
	}

	/** (x,y) is a screen point. */
	public void init(int x,int y){
		start();
		main.startBomb(YURE);
		Point p=map.getMapPos(x,y);
		// getMapPos returns a shared point that BomPMS.init overwrites
		int mx=p.x,my=p.y;
		// The manager is already started here, so with no blast live the next update stops it.
		if(mx<0) return;
		int n=HANKEI*2+1;
		for(int i=0;i<bom.length;i++){
			// i%n is the column and i/n the row: i=0 is (mx-2,my-2), i=12 the centre, i=24
			// (mx+2,my+2). Only cells BomPMS.init accepts start.
			if(bom[i].init(mx+i%n-HANKEI,my+i/n-HANKEI)) bom[i].start();
		}
	}

	public void update(){
		if(!enabled) return;
		boolean live=false;
		for(int i=0;i<bom.length;i++){
			bom[i].update();
			if(bom[i].isEnabled()) live=true;
		}
		if(!live) stop();
	}

	public void paint(Graphics g){
		for(int i=0;i<bom.length;i++){
			bom[i].paint(g);
		}
	}

	public void stop(){
		super.stop();
		for(int i=0;i<bom.length;i++){
			bom[i].stop();
		}
	}
}
