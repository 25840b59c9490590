/*
 * A laser beam anchored at a centre point and drawn as a rectangle that extends away from that
 * point at angle. It first flashes from a 2x2 box in a start phase, then grows to maxWidth by
 * maxHeight in the main phase, and in the end phase slides outward while shrinking until it stops.
 * Every frame setAnglePos places the sprite from centerX, centerY, dLen and the current height.
 * Collision rotates the other sprite into the beam's frame and tests an axis-aligned box.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class LaserPMS extends PolygonMoveSprite {
	protected static final int NX=1,NY=1;
	protected int cnt;
	protected int dLen;
	protected int centerX,centerY;
	protected int maxWidth,maxHeight;
	
	private static final int SPEED_ADD_NX=10,SPEED_ADD_NY=2;
	private static final int MIN_ADD_NX=4;
	protected static final int MD_START=1;
		protected static final int MD_MAIN=3;
			protected static final int MD_END=5;
	protected int mode;
	private Game main;

	LaserPMS(Polygon _subject,Color _col,Applet _ap) {
		super(_subject,_col,NX,NY);
		main=(Game)_ap;

		col2=Color.white;
	}

	public void init(int _x,int _y,int _dLen,int _maxWidth,int _maxHeight,double _angle) {
		// Defaults to three repeats of the start flash.
		init(_x,_y,_dLen,_maxWidth,_maxHeight,_angle,3);
	}

	public void init(int _x,int _y,int _dLen,int _maxWidth,int _maxHeight,double _angle,int _cntStart) {
		maxWidth=_maxWidth;
		maxHeight=_maxHeight;
		nx=2;
		ny=2;
		zoomX=1.0;
		zoomY=1.0;
		dLen=_dLen;
	
		// A negative count skips the flash and goes straight to the full beam.
		if (_cntStart<0)
			initMain();
		else
			initStart(_cntStart);

		setAngleAndPos(_x,_y,_angle);
	}
	
	public void setAngleAndPos(int _x,int _y,double _angle) {
		centerX=_x;
		centerY=_y;
		angle=_angle;
		setAnglePos();
		super.setMatrix();
	}

	protected void setAnglePos() {
		// Uses angleToSpeed only to get the offset of length dLen+ny/2 along the reversed angle;
		// the speeds are cleared afterwards so they hold no velocity.
		angleToSpeed(angle,-(dLen+(ny>>1)));
		x=centerX+Xspeed;
		y=centerY+Yspeed;
		Xspeed=0;
		Yspeed=0;
	}

	public void setHaba(int _wid) {
		maxWidth=_wid;
	}

	public int getOfs() {
		return dLen;
	}
	public void setOfs(int _dLen) {
		dLen=_dLen;
	}

	public boolean getComplete() {
		return ny==maxHeight &&nx==maxWidth;
	}

	public void update() {
		int addNx;

		if (enabled==false)
			;
		else {
			switch(mode) {
			case MD_START:
				if (nx<maxWidth) {
					// Start phase: width doubles, clamped to maxWidth, while height grows by 2 per
					// frame; each time full width is reached, cnt is decremented and the box
					// resets to 2x2, so cnt=3 gives four flashes before the main phase.
					nx<<=1;
					if (nx>maxWidth) nx=maxWidth;
					ny+=SPEED_ADD_NY;
				} else {
					cnt--;
					if (cnt<0) {
						initMain();
						return;
					} else {
						nx=2;
						ny=2;
					}
				}
				
				// Integer division, so an odd size rounds down, e.g. nx=5 gives zoom 2.0.
				zoomX=nx/2;
				zoomY=ny/2;
			break;
			case MD_END:
				if (nx>2) {
					nx>>=1;
					if (nx<2) nx=2;
					zoomX=nx/2;
				}
				// The beam slides outward and shortens by a quarter of maxHeight per frame, so it
				// is stopped after about four frames.
				dLen+=maxHeight>>2;
				ny-=maxHeight>>2;
				zoomY=ny/2;
				if (ny<=0) {
					stop();
					return;
				}
			break;
			case MD_MAIN:
				if (ny<maxHeight) {
					// Height doubles and width grows by a tenth of maxWidth but at least 4, e.g.
					// maxWidth 30 gives steps of 4: 2, 6, 10 and so on, clamped to 30.
					ny<<=1;
					if (ny>maxHeight) ny=maxHeight;
					zoomY=ny/2;
				}
				
				if (nx<maxWidth) {
					addNx=maxWidth/SPEED_ADD_NX;
					if (addNx<MIN_ADD_NX) addNx=MIN_ADD_NX;

					nx+=addNx;
					if (nx>maxWidth) nx=maxWidth;
					
					zoomX=nx/2;
				}
			break;
			}

			setAnglePos();
		}
		super.update();
	}
	
	protected void initStart(int _cnt) {
		cnt=_cnt;
		// Cleared here and set in initMain, so only the main phase sets checked.
		checked=false;
		mode=MD_START;
	}

	protected void initMain() {
		nx=2;
		ny=2;
		zoomX=nx/2;
		zoomY=ny/2;
		checked=true;
		mode=MD_MAIN;
	}

	public void initEnd() {
		mode=MD_END;
	}

	public void paint(Graphics _g,int _offsetY,Map _bg) {
		// toggle the colour every frame so the laser flickers
		if (visible) {
			if (flgCol) {
				flgCol=false;
			} else {
				flgCol=true;
			}
		}
		super.paint(_g,_offsetY,_bg);
	}

	public void paintKage(Graphics _g,int _offsetY,Map _bg) {
	}

	private MatrixPolygon mat=new MatrixPolygon();
	public boolean AtariHantei(MoveSprite _spr) {
		// The unrotated beam box sits straight above the centre, from dLen to dLen+ny away.
		return AtariHantei(_spr,mat,angle,enabled,centerX,centerY,
			centerX,centerY-dLen-(ny>>1),nx,ny);
	}
	public static boolean AtariHantei(MoveSprite _spr,MatrixPolygon _mat,double _angle,boolean _enabled,
		int _centerX,int _centerY,int _x,int _y,int _nx,int _ny) {
		if ((_spr instanceof GunPMS)==false) return false;
		if (_spr.isEnabled()==false || _enabled==false) return false;

		// rotate the sprite position into the laser's coordinate system
		_mat.initMatrix();
		_mat.setHenkanAngle(-_angle);
		_mat.setHenkanPos(_centerX,_centerY);
		int dx=_spr.x-_centerX;
		int dy=_spr.y-_centerY;
		
		return AtariHantei((int)_mat.henkanX(dx,dy),(int)_mat.henkanY(dx,dy),_spr.nx,_spr.ny,
			_x,_y,_nx,_ny);
	}

	private static boolean AtariHantei(int _x1,int _y1,int _nx1,int _ny1,int _x2,int _y2,int _nx2,int _ny2) {
		// Strict overlap of two centred boxes: they collide when the centres are closer than half
		// the summed sizes on both axes, e.g. widths 10 and 4 need |dx|<7.
		return (_x1>_x2-(_nx1>>1)-(_nx2>>1) && _x1<_x2 +(_nx1>>1)+(_nx2>>1) &&
			_y1>_y2-(_ny1>>1)-(_ny2>>1) && _y1<_y2 +(_ny1>>1)+(_ny2>>1));
	}

	public int AtariGun() {
		return 0;
	}

	public void getPos(MoveSprite _spr) {
		// Copies the beam's unrotated box into another sprite.
		_spr.setPos(centerX,centerY-dLen-(ny>>1),nx,ny);
	}
}
