import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * An enemy made of parts. Its model is a connection polygon: vertex i is where part i sits, and
 * the polygon itself is never filled. It inits, starts and stops its parts.
 */
public class ManagePMS extends EnemyPMS {
	/**
	 * Each non-null part i needs a vertex i in model and in poly.
	 */
	protected int SUU_PARTS;
	protected EnemyPMS[] parts;
	private MatrixPolygon matParts=new MatrixPolygon();

	ManagePMS(Polygon poly,int maxParts,int nx,int ny,Applet a,int maxDefence){
		super(poly,Color.white,nx,ny,a,maxDefence);
		SUU_PARTS=maxParts;
		parts=new EnemyPMS[maxParts];
	}

	public void setParts(EnemyPMS[] p){
		for(int i=0;i<SUU_PARTS;i++){
			// Entries of p past maxParts are dropped; missing ones become null.
			parts[i]=(i<p.length)? p[i] : null;
		}
	}

	public int init(int noGroup){
		int ret=super.init(noGroup);
		for(int i=0;i<SUU_PARTS;i++){
			if(parts[i]!=null){
				// D3PMS.init clears the tilt axis; keep one set in a constructor (Boss3PMS)
				int mode=parts[i].mode;
				parts[i].init(-1);
				parts[i].mode=mode;
			}
		}
		return(ret);
	}
	public void start(){
		super.start();
		for(int i=0;i<SUU_PARTS;i++){
			if(parts[i]!=null) parts[i].start();
		}
	}
	public void stop(){
		super.stop();
		for(int i=0;i<SUU_PARTS;i++){
			if(parts[i]!=null) parts[i].stop();
		}
	}

	public void update(){
		super.update();
		if(enabled){
			// parts follow the transformed model in game coordinates
			matParts.initMatrix();
			matParts.setHenkanSize(zoomX,zoomY);
			matParts.setHenkanAngle(angle);
			matParts.setHenkanPos(x,y);
			for(int i=0;i<SUU_PARTS;i++){
				if(parts[i]!=null){
					// The int casts truncate toward zero.
					parts[i].x=(int)matParts.henkanX(model.xpoints[i],model.ypoints[i]);
					parts[i].y=(int)matParts.henkanY(model.xpoints[i],model.ypoints[i]);
				}
			}
		}
	}

	public void setPartsAngle(double a){
		for(int i=0;i<SUU_PARTS;i++){
			if(parts[i]!=null) parts[i].angle=a;
		}
	}
	public void addPartsAngle(double a){
		for(int i=0;i<SUU_PARTS;i++){
			if(parts[i]!=null) parts[i].angle+=a;
		}
	}
	public void setPartsKatamuki(double k){
		for(int i=0;i<SUU_PARTS;i++){
			if(parts[i]!=null) parts[i].katamuki=k;
		}
	}
	public void setPartsZoom(double z){
		for(int i=0;i<SUU_PARTS;i++){
			if(parts[i]!=null){
				parts[i].zoomX=z;
				parts[i].zoomY=z;
			}
		}
	}
	public void setPartsVisible(boolean v){
		for(int i=0;i<SUU_PARTS;i++){
			if(parts[i]!=null) parts[i].visible=v;
		}
	}
	/** A hit on any enabled part. */
	public boolean AtariHanteiParts(MoveSprite other){
		for(int i=0;i<SUU_PARTS;i++){
			// The first hit ends the search; null parts are skipped.
			if(parts[i]!=null&&parts[i].AtariHantei(other)) return(true);
		}
		return(false);
	}

	/** Transforms the model as the parent's own paintReady does, then puts part i at vertex i. */
	public void paintReadyZure(Graphics g,int baseY,boolean checkKage,Map map){
		super.paintReady(g,baseY,checkKage,map);
		setPartsPos();
	}
	public void paintReadyZure(Graphics g,int baseY,boolean checkKage,Map map,int kx,int ky,double bai){
		super.paintReady(g,baseY,checkKage,map,kx,ky,bai);
		setPartsPos();
	}
	private void setPartsPos(){
		for(int i=0;i<SUU_PARTS;i++){
			if(parts[i]!=null){
				// After paintReady, poly holds the transformed model, so part i takes vertex i.
				parts[i].x=poly.xpoints[i];
				parts[i].y=poly.ypoints[i];
			}
		}
	}

	/**
	 * Empty, so the connection polygon and its shadow are never drawn.
	 */
	public void paint(Graphics g,int baseY,Map map){}
	public void paintKage(Graphics g,int baseY,Map map){}
}
