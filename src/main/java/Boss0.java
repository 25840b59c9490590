import java.awt.Point;

/**
 * Controller of the last area, not a target: it keeps the map still, darkens the cells on the
 * screen, then starts HanaichiPMS once.
 */
public class Boss0 extends MoveSprite {
	private static final int SPEED_DARK=4;
	private Map map;
	private Game main;
	private boolean flgStart;

	Boss0(Map map,Game main){
		super(0,0,0,0);
		this.map=map;
		this.main=main;
		checked=false;
	}

	public void init(){
		super.init();
		flgStart=false;
	}

	public void update(){
		if(!enabled) return;
		// Set every update, even after the start, so the scroll stays held.
		map.setSpeed(0);
		if(flgStart) return;
		if(toDark()){
			HanaichiPMS h=(HanaichiPMS)main.msm.getStartItem(Game.KIND_MS_HANAICHI);
			if(h!=null){
				h.init(main.width>>1,main.height/3);
				h.start();
			}
			// Set even when the pool gives no HanaichiPMS, so the start is tried only once.
			flgStart=true;
		}
	}

	/** Darkens every cell on the screen a step; true once all are dark. */
	private boolean toDark(){
		boolean dark=true;
		int mas=map.getMasSize();
		// One row more than height/mas, as the rows are shifted by getZureY.
		for(int i=0;i<=main.height/mas;i++){
			for(int k=0;k<main.width/mas;k++){
				Point p=map.getMapPos(k*mas+(mas>>1),i*mas-map.getZureY()+(mas>>1));
				if(p.x<0) continue;
				int xm=p.x,ym=p.y;
				map.toDark(xm,ym,SPEED_DARK);
				if(!map.isMaxDark(xm,ym)) dark=false;
				// repaint the cell on the screen's image too
				map.onByouga(k,i);
			}
		}
		return(dark);
	}
}
