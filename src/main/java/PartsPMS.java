/*
 * Group sprite that updates and draws its parts through the ManagePMS parts array, skipping null
 * slots, so the group behaves as one sprite.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Polygon;

public class PartsPMS extends ManagePMS{
	PartsPMS(Polygon poly,int maxParts,int nx,int ny,Applet applet,int maxDefence){
		super(poly,maxParts,nx,ny,applet,maxDefence);
	}
	
	public void update(){
		if(enabled){
			for(int i=0;i<parts.length;i++){
				if(parts[i]!=null){
					parts[i].update();
				}
			}
		}
		super.update();
	}
	
	public void paintReady(Graphics g,int baseY,boolean checkKage,Map map){
		if(visible){
			super.paintReadyZure(g,baseY,checkKage,map);
			// Vertex i of the shadow polygon anchors part i's shadow, so that polygon needs a
			// vertex for every non-null part slot.
			Polygon kage=getPolyKage();
			for(int i=0;i<parts.length;i++){
				if(parts[i]!=null){
					parts[i].paintReady(g,kage.xpoints[i],kage.ypoints[i],getBaiKage(),checkKage,map);
				}
			}
		}
	}
	public void paintReady(Graphics g,int baseY,boolean checkKage,Map map,int kx,int ky,double bai){
		if(visible){
			super.paintReadyZure(g,baseY,checkKage,map,kx,ky,bai);
			Polygon kage=getPolyKage();
			for(int i=0;i<parts.length;i++){
				if(parts[i]!=null){
					parts[i].paintReady(g,kage.xpoints[i],kage.ypoints[i],bai,checkKage,map);
				}
			}
		}
	}
	public void paint(Graphics g,int baseY,Map map){
		if(visible){
			for(int i=0;i<parts.length;i++){
				if(parts[i]!=null){
					// Parts take the group's colour flag and blink counter so they flash together;
					// flgCol is cleared afterwards, so an override colour lasts a single paint.
					parts[i].flgCol=flgCol;
					parts[i].cntTenmetsu=cntTenmetsu;
					parts[i].paint(g,baseY,map);
				}
			}
			flgCol=false;
		}
	}
	
	public void paintKage(Graphics g,int baseY,Map map){
		if(visible){
			if(getTakasa()<=0) return;
			for(int i=0;i<parts.length;i++){
				if(parts[i]!=null){
					parts[i].paintKage(g,baseY,map);
				}
			}
		}
	}
}
