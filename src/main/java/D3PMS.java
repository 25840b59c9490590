/*
 * Fakes 3D tilt on a flat polygon by scaling one axis by cos(katamuki) and, when a GradColor is
 * given, shading from it by sin(katamuki). setKatamukiTate or setKatamukiYoko picks the axis and
 * angle, and the effect is applied by setZoom on each enabled update.
 */
import java.awt.Color;
import java.awt.Polygon;

//３Ｄpolygon移動スプライト
class D3PMS extends PolygonMoveSprite
{
	protected GradColor gcol;
	protected double katamuki;
	protected int mode;

	protected static final int MODE_OFF		= 0;
	protected static final int MODE_TATE	= 1;
	protected static final int MODE_YOKO	= 2;
	protected boolean flgKatamuki;

	public D3PMS(Polygon p, Color c,int nx,int ny ){
		super(p,c,nx,ny);
		// With the Color constructor, gcol stays null and only the zoom changes.
		flgKatamuki = true;
	}

	public D3PMS(Polygon p, GradColor gc,int nx,int ny ){
		super(p,gc.getColor(128),nx,ny);
		gcol = gc;
		flgKatamuki = true;
	}

	public void init(){
		super.init();
		katamuki = 0;
		if (flgKatamuki) {
			setZoom();
		}
		mode = MODE_OFF;
	}

	public void update(){
		if (enabled && flgKatamuki) {
			setZoom();
		}
		super.update();
	}

	protected void setZoom()
	{
		// MODE_OFF restores full scale and a mid shade.
		if(mode == MODE_OFF)
		{
			zoomX = 1;
			zoomY = 1;
			if(gcol != null) col = gcol.getColor(127);
		}else{
			double cs = Math.cos(katamuki);
			// For example, katamuki 0 gives n 128 and full scale. PI/2 gives n 255 and scale near
			// 0 (edge-on).
			int n = (int)(128+127*Math.sin(katamuki));	//0-255

			if(gcol != null){
				if (cs < 0) {
					// Past edge-on the shade index is mirrored. For example, at PI, n 128 becomes
					// 127.
					col = gcol.getColor(255-n);
				}else col = gcol.getColor(n);
			}

			switch(mode)
			{
				// Only the chosen axis is scaled, and the other keeps its previous zoom.
				case MODE_TATE:
					zoomY = cs;
					break;
				case MODE_YOKO:
					zoomX = cs;
					break;			
			}
		}
	}

	public void setKatamukiYoko(double k)
	{
		katamuki = k;
		mode = MODE_YOKO;
	}

	public void setKatamukiTate(double k)
	{
		katamuki = k;
		mode = MODE_TATE;
	}
}
