/*
 * A sprite drawn as a line segment whose endpoints are offsets from the sprite's x and y. setShape
 * stores the endpoints and precomputes their inclusive bounding box, which paint reports to the
 * map as the redrawn area.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

class LineMoveSprite extends MoveSprite {
	protected Color col;
	int x1,y1,x2,y2;
	private int minx,maxx;
	private int miny,maxy;
	private int width,height;

	public LineMoveSprite(int _x1,int _y1,int _x2,int _y2,Color _col,int _number,int _flg) {
		super(0,0,1,1);
		col=_col;

		setShape(_x1,_y1,_x2,_y2);
	}

	public LineMoveSprite(Color _col,int _number,int _flg) {
		// Endpoints stay at zero until setShape is called.
		super(0,0,1,1);
		col=_col;
	}

	public void setShape(int _x1,int _y1,int _x2,int _y2) {
		x1=_x1;
		y1=_y1;
		
		x2=_x2;
		y2=_y2;

		if (_x1>_x2) {minx=_x2;maxx=_x1;}
		else {minx=_x1;maxx=_x2;}
		if (_y1>_y2) {miny=_y2;maxy=_y1;}
		else {miny=_y1;maxy=_y2;}
		// The +1 makes the box inclusive, so a horizontal line is still one pixel high.
		width=maxx-minx+1;
		height=maxy-miny+1;
	}

	private Rectangle rect=new Rectangle();

	public void paint(Graphics _g) {
		// No vertical offset and no map, so no redrawn area is reported.
		paint(_g,0,null);
	}
	public void paint(Graphics _g,int _offsetY,Map _bg) {
		if (visible) {
			_g.setColor(col);
			_g.drawLine(x+x1,y+y1+_offsetY,x+x2,y+y2+_offsetY);
	
			if (_bg!=null) {
				rect.reshape(x+minx,y+miny+_offsetY,width,height);
				_bg.onByouga(rect);
			}
		}
	}
}
