/*
 * A collectible power-up sprite that falls onto the field or pops out from a given point, spinning
 * and bouncing off the screen edges with a letter drawn over it. Each new item takes its kind from
 * main.itemKind and advances that shared counter, so successive items rotate through the kinds.
 * When a GunPMS touches it, AtariGun asks the gun for the matching upgrade. A non-zero result
 * turns the item into a short-lived score number that drifts upward; a zero result removes the
 * item at once.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

public class ItemPMS extends D3PMS {
	protected static final int SUU_KIND=3;
	protected int kind;
	protected static final String[] STR_KIND={"H","P","B","S"};
	/**
	 * Refilled by every constructor call because the colours are static; index 0 is assigned after
	 * super already received COL_KIND[0].
	 */
	protected static final Color[] COL_KIND=new Color[SUU_KIND];
	//各kind
		//H:homing up
		//P:power up
		//B:bomb up
		//S:speed up
	protected static final int NX=48,NY=48;
	protected static final double SPEED_ANGLE=Math.PI/10.0;
	protected static final double SPEED_KATAMUKI=Math.PI/9.0;
	protected int strX,strY;
	private int strW,strH,strOffH;
	/**
	 * Number of frames an item may spend outside the screen before it is stopped.
	 */
	protected static final int MAX_CNT_BOUND=6;
	protected int cntBound;
	protected int point;
	protected int cntPoint;

	protected static final int MD_NORMAL=0;
	protected static final int MD_POINT=1;
	protected int mode2;

	private Game main;

	ItemPMS(Polygon _subject,Applet _ap) {
		super(_subject,COL_KIND[0],NX,NY);
		main=(Game)_ap;
		COL_KIND[1]=Color.magenta;
		COL_KIND[2]=Color.orange;
		COL_KIND[0]=Color.green;
	
		setTakasa(main.flyTakasa());
	}

	public void init() {
		super.init();
		// Enters from the top edge at a random x, moving diagonally 4 pixels per axis.
		x=(int)(Math.random()*Game.width);
		y=0;

		Xspeed=4;
		if (Math.random()<0.5) Xspeed=-Xspeed;
		Yspeed=4;

		init0();
	}

	public void init(int _x,int _y,int _offset) {
		super.init();
		x=_x;
		y=_y;
		Xspeed=6;
		if (_offset==0/*left*/) Xspeed=-Xspeed;
		Yspeed=-6;

		// Runs before the offset so the position moves three steps along the launch velocity, e.g.
		// a left launch at x=200 starts at 182 and 18 higher.
		init0();
		x+=Xspeed*3;
		y+=Yspeed*3;
	}

	private void init0() {
		angle=0;
		kind=main.itemKind;
		// Wraps with SUU_KIND, so kind stays in 0..2 and the next item gets the following kind.
		main.itemKind=(++main.itemKind)%SUU_KIND;
		strW=main.smallFm.stringWidth(STR_KIND[kind]);
		strH=main.smallFm.getHeight();
		// Centres the letter on x; strY pushes the baseline a quarter of the text height below y,
		// and strOffH is used to put the dirty rectangle's top half a height above y.
		strX=-(strW>>1);
		strY=strH>>2;
		strOffH=strH>>1;
		col=COL_KIND[kind];
		cntBound=MAX_CNT_BOUND;
		point=0;

		mode2=MD_NORMAL;

		checked=true;
		mode=MODE_YOKO;
		super.setMatrix();
	}

	public void update() {
		if (enabled==false) {
		} else {
			switch (mode2) {
				case MD_NORMAL:
					angle+=SPEED_ANGLE;
					katamuki+=SPEED_KATAMUKI;
					// Each frame spent outside the bounds costs one of the MAX_CNT_BOUND counts,
					// and only the velocity component whose axis is out of range is reversed.
					if (x<0 || y<0 || x>Game.width || y>Game.height) {
						cntBound--;
						if (cntBound<=0) stop();
						if (x>=0 && x<=Game.width) {
						} else {
							Xspeed=-Xspeed;
						}
						if (y>=0 && y<=Game.height) {
						} else {
							Yspeed=-Yspeed;
						}
					}
				break;
				case MD_POINT:
					// Counts down from 16 and stops once below zero, so the score stays up for 17
					// frames.
					cntPoint--;
					if (cntPoint<0) stop();
				break;
			}
		}

		super.update();
	}

	private Rectangle rect=new Rectangle();

	public void paint(Graphics _g,int _offsetY,Map _bg) {
		switch (mode2) {
			case MD_NORMAL:
				super.paint(_g,_offsetY,_bg);
				if (visible) {
					_g.setColor(Color.white);
					_g.setFont(main.smallFont);
					_g.drawString(STR_KIND[kind],x+strX,y+strY+_offsetY);
					if (_bg!=null) {
						// Reports the drawn text's bounds to _bg; rect is reused to avoid
						// allocating every frame.
						rect.reshape(x+strX,y-strOffH+_offsetY,strW,strH);
						_bg.onByouga(rect);
					}
				}
			break;
			case MD_POINT:
				if (visible) {
					_g.setColor(Color.white);
					_g.setFont(main.smallFont);
					// The score replaces both the polygon and its shadow (see paintKage).
					_g.drawString(String.valueOf(point),x+strX,y+strY+_offsetY);
					if (_bg!=null) {
						rect.reshape(x+strX,y-strOffH+_offsetY,strW,strH);
						_bg.onByouga(rect);
					}
				}
			break;
		}
	}

	public void paintKage(Graphics _g,int _offsetY,Map _bg) {
		if (mode2==MD_NORMAL) super.paintKage(_g,_offsetY,_bg);
	}

	public boolean AtariHantei(MoveSprite _spr) {
		// Only a visible GunPMS can collect the item.
		if ((_spr instanceof GunPMS)==false) return false;
		if (_spr.isVisible()==false) return false;
		return super.AtariHantei(_spr);
	}

	public int AtariGun() {
		switch (kind) {
			case 0:
				point=main.gunPms.homingUp();
			break;
			case 1:
				point=main.gunPms.powerUp();
			break;
			case 2:
				point=main.gunPms.bombUp();
			break;
			case 3:
				point=main.gunPms.speedUp();
			break;
		}

		// A zero from the gun means the upgrade gave no points, so nothing is shown.
		if (point==0) {
			stop();
		} else {
			initTokuten();
		}

		return point;
	}

	protected void initTokuten() {
		mode2=MD_POINT;
		checked=false;
		// Re-centres the text for the width of the number, which differs from the letter's width.
		strW=main.smallFm.stringWidth(String.valueOf(point));
		strX=-(strW>>1);

		Xspeed=0;
		Yspeed=-1;
		cntPoint=16;
	}
}
