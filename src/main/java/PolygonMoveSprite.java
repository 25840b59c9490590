/*
 * Moving sprite drawn as a filled polygon: a model polygon is mapped through a MatrixPolygon built
 * from zoom and angle into a screen polygon and, when it has height, into a shadow polygon. Each
 * enabled update rebuilds the matrix and clears flgHenkan. One paintReady overload then transforms
 * once and sets flgHenkan, and paint and paintKage fill the results. Static helpers convert
 * headings to speeds, steer toward targets and pick random points in a circle.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

class PolygonMoveSprite extends MoveSprite{
	protected Polygon model;
	protected Polygon poly;
	private Polygon kage;
	protected Color col;
	protected Color col2;
	protected Color colTenmetsu;
	protected boolean flgCol;
	protected int cntTenmetsu;
	protected int kankakuTenmetsu;
	
	protected double angle;
	protected double zoomX;
	protected double zoomY;
	protected MatrixPolygon matrix;
	protected boolean flgHenkan;
	
	private static final int MIN_TAKASA=10;
	private int takasa;
	private double bai;
	
	private Rectangle rectExcept;

	public PolygonMoveSprite(Polygon model,Color col,int nx,int ny){
		super(0,0,1,1);
		subConstructor(model,col,nx,ny,null);
	}
	public PolygonMoveSprite(Polygon model,Color col,int nx,int ny,Rectangle rectExcept){
		super(0,0,1,1);
		subConstructor(model,col,nx,ny,rectExcept);
	}
	private void subConstructor(Polygon model,Color col,int nx,int ny,Rectangle rectExcept){
		this.model=model;
		this.col=col;
		this.col2=col;
		this.colTenmetsu=col;
		this.nx=nx;
		this.ny=ny;
		this.rectExcept=rectExcept;
		if(model!=null){
			int cnt=model.npoints;
			// poly and kage are preallocated with the model's vertex count and refilled in place
			// by each transform.
			poly=new Polygon(new int[cnt],new int[cnt],cnt);
			kage=new Polygon(new int[cnt],new int[cnt],cnt);
		}
		matrix=new MatrixPolygon();
		setTakasa(0);
	}
	
	
	protected void setNaisetsu(Rectangle rectExcept){
		this.rectExcept=rectExcept;
	}
	
	public void init(){
		super.init();
		flgCol=false;
		cntTenmetsu=-1;
		angle=0;
		zoomX=1;
		zoomY=1;
		setMatrix();
	}

	public void setTakasa(int dat){
		takasa=dat;
	}
	public int getTakasa(){
		return(takasa);
	}
	
	protected Polygon getPolyKage(){
		return(kage);
	}

	protected double getBaiKage(){
		return(bai);
	}	
	public void update(){
		super.update();
		if(enabled){
			setMatrix();
			// A counter of -1 means no blinking. Otherwise it counts down and reloads
			// kankakuTenmetsu after passing 0, so with kankakuTenmetsu 3 it reads 3,2,1,0,3 after
			// successive updates and the blink colour shows every fourth frame.
			if(cntTenmetsu>=0){
				cntTenmetsu--;
				if(cntTenmetsu<0){
					cntTenmetsu=kankakuTenmetsu;
				}
			}
		}
	}
	
	public void setMatrix(){
		matrix.initMatrix();
		matrix.setHenkanSize(zoomX,zoomY);
		matrix.setHenkanAngle(angle);
		flgHenkan=false;
	}
	
	public void paint(Graphics g){
		paintReady(g,0,false,null);
		paint(g,0,null);
	}
	
	public void paintReady(Graphics g,int baseY,boolean checkKage,Map map){
		if(visible&&!flgHenkan){
			matrix.setHenkanPos(x,y+baseY);
			matrix.henkan(model,poly);
			if(map!=null&&rectExcept!=null){
				rectExcept.y+=baseY;
			}
			if(checkKage){
				if(takasa>0){
					// The same matrix, already positioned for the sprite, is moved and scaled
					// again for the shadow; that leftover state is why paintReady waits for
					// setMatrix to clear flgHenkan.
					matrix.setHenkanPos(takasa,takasa);
					if(takasa>MIN_TAKASA){
						// Shadows shrink with height above MIN_TAKASA: takasa 20 gives bai 0.5,
						// and takasa 10 or less keeps 1.
						bai=(double)MIN_TAKASA/(double)takasa;
						matrix.setHenkanSize(bai,bai);
					}else{
						bai=1;
					}
					matrix.henkan(model,kage);
				}
			}
			flgHenkan=true;
		}
	}

	public void paintReady(Graphics g,int baseY,boolean checkKage,Map map,int kx,int ky,double bai){
		if(visible&&!flgHenkan){
			matrix.setHenkanPos(x,y+baseY);
			matrix.henkan(model,poly);
			if(map!=null&&rectExcept!=null){
				rectExcept.y+=baseY;
			}
			if(checkKage){
				if(takasa>0){
					matrix.setHenkanPos(kx-x,ky-y);
					matrix.setHenkanSize(bai,bai);
					matrix.henkan(model,kage);
				}
			}
			flgHenkan=true;
		}
	}

	/**
	 * PartsPMS calls this signature with a shadow-polygon vertex as kx,ky; no baseY is applied
	 * here.
	 */
	public void paintReady(Graphics g,int kx,int ky,double bai,boolean checkKage,Map map){
		if(visible&&!flgHenkan){
			matrix.setHenkanPos(x,y);
			matrix.henkan(model,poly);
			if(checkKage){
				if(takasa>0){
					matrix.setHenkanPos(kx-x,ky-y);
					matrix.setHenkanSize(bai,bai);
					matrix.henkan(model,kage);
				}
			}
			flgHenkan=true;
		}
	}
	public void paint(Graphics g,int baseY,Map map){
		if(visible){
			// A zero zoom on one axis flattens the polygon, so a one-pixel white line of the
			// sprite's size is drawn instead.
			if(zoomX==0&&zoomY!=0){
				g.setColor(Color.white);
				g.fillRect(x+nx/2,y+baseY,1,ny);
			}else if(zoomY==0&&zoomX!=0){
				g.setColor(Color.white);
				g.fillRect(x,y+ny/2+baseY,nx,1);
			}else{
				// Colour priority is col2 when flgCol is set, then colTenmetsu when the blink
				// counter is 0, else col.
				if(flgCol){
					g.setColor(col2);
				}else if(cntTenmetsu==0){
					g.setColor(colTenmetsu);
				}else{
					g.setColor(col);
				}
				g.fillPolygon(poly);
				if(map!=null){
					map.onByouga(getBound(poly));
					if(rectExcept!=null){
						map.onByougaExcept(rectExcept);
					}
				}
				if(rectExcept!=null){
					g.setColor(Color.white);
					g.drawRect(rectExcept.x,rectExcept.y,rectExcept.width,rectExcept.height);
				}
			}
			super.paint(g);
		}
	}
	public void paintKage(Graphics g,int baseY,Map map){
		if(visible){
			if(takasa>0&&zoomX!=0&&zoomY!=0&&map!=null&&map.kage()){
				g.setColor(Color.black);
				g.fillPolygon(kage);
				map.onByouga(getBound(kage));
			}
		}
	}
	
	private Rectangle rect=new Rectangle();
	/**
	 * Returns the shared rect field, which the next call overwrites.
	 */
	private Rectangle getBound(Polygon p){
		getBound(p,rect);
		return(rect);
	}
	public static void getBound(Polygon p,Rectangle rect){
		// An empty polygon leaves the sentinels in place, giving a negative width and height.
		int maxX=-99999;
		int maxY=-99999;
		int minX=99999;
		int minY=99999;
		
		for(int i=0;i<p.npoints;i++){
			if(maxX<p.xpoints[i]) maxX=p.xpoints[i];
			if(maxY<p.ypoints[i]) maxY=p.ypoints[i];
			if(minX>p.xpoints[i]) minX=p.xpoints[i];
			if(minY>p.ypoints[i]) minY=p.ypoints[i];
		}
		rect.reshape(minX,minY,maxX-minX,maxY-minY);
	}
	
	
	private MatrixPolygon mat=new MatrixPolygon();
	public void angleToSpeed(double angle,int speed){
		mat.initMatrix();
		mat.setHenkanAngle(angle);
		Xspeed=(int)mat.henkanX(0,speed);
		Yspeed=(int)mat.henkanY(0,speed);
	}
	
	// Turns angle toward the target by at most maxTurn
	public static double angleToTarget(double angle,double maxTurn,int fromX,int fromY,int toX,int toY){
		double PI=Math.PI;
		double PI2=PI*2.0;
		// atan2(dx,-dy) measures from straight up, clockwise on screen: a target to the right
		// gives PI/2, and one below gives PI.
		double toAngle=Math.atan2(toX-fromX,-(toY-fromY));
		if(toAngle<0){
			toAngle+=PI2;
		}
		angle%=PI2;
		if(angle<0) angle+=PI2;
		double diff=Math.abs(toAngle-angle);
		double delta=diff;
		// delta is the turn needed the short way round; within maxTurn, the exact target angle is
		// returned.
		if(delta>PI) delta=PI2-delta;
		if(delta<=maxTurn) return(toAngle);
		// Otherwise the angle takes one maxTurn step in the shorter direction, unnormalised: angle
		// 0.1, toAngle 6.0 and maxTurn 0.05 reach the last branch with diff 5.9 and return 0.05,
		// turning back across zero.
		if(toAngle>PI&&angle>PI||toAngle<=PI&&angle<=PI){
			if(toAngle<angle){
				return(angle-maxTurn);
			}else{
				return(angle+maxTurn);
			}
		}else if(angle>PI){
			if(diff>PI){
				return(angle+maxTurn);
			}else{
				return(angle-maxTurn);
			}
		}else{
			if(diff<PI){
				return(angle+maxTurn);
			}else{
				return(angle-maxTurn);
			}
		}
	}
	
	public static double angleToTarget(int fromX,int fromY,int toX,int toY){
		return(Math.atan2(toX-fromX,-(toY-fromY)));
	}
	
	private static MatrixPolygon matS=new MatrixPolygon();
	private static Point posS=new Point(0,0);
	public static Point getPosCircle(int limit){
		return(getPosCircle(limit,Math.PI*2*Math.random()));
	}
	public static Point getPosCircle(int limit,double angle){
		// The radius is uniform in [0,limit) and truncated; the returned Point is a shared static
		// one that each call overwrites.
		int r=(int)(limit*Math.random());
		
		matS.initMatrix();
		matS.setHenkanAngle(angle);
		posS.x=(int)matS.henkanX(0,r);
		posS.y=(int)matS.henkanY(0,r);
		return(posS);
	}
}
