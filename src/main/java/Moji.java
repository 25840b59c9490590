import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A text label placed in an area of the given size; y is the baseline.
 */
public class Moji {
	private Color col;
	private Font font;
	private FontMetrics fm;
	private int areaWidth;
	private String str="";
	private int x,y;

	public Moji(Color col,Font font,FontMetrics fm,int areaWidth,int areaHeight){
		this.col=col;
		this.font=font;
		this.fm=fm;
		this.areaWidth=areaWidth;
		// vertically centred until setY is called
		y=(areaHeight+fm.getAscent())>>1;
	}
	public void init(String s){
		str=s;
	}
	public void setX(int x){
		this.x=x;
	}
	public void setY(int y){
		this.y=y;
	}
	public int getY(){
		return(y);
	}
	public int getWidth(){
		return(fm.stringWidth(str));
	}
	public int getHeight(){
		return(fm.getHeight());
	}
	public void setRightX(){
		x=areaWidth-getWidth();
	}
	public void setCenterX(){
		// The shift drops an odd pixel: 101 spare pixels start the text at 50.
		x=(areaWidth-getWidth())>>1;
	}
	/** Fills the box of the current text. */
	public void paintBack(Graphics g,Color back){
		g.setColor(back);
		// The top is baseline minus ascent; the height is the full line height.
		g.fillRect(x,y-fm.getAscent(),getWidth(),getHeight());
	}
	public void paint(Graphics g){
		g.setColor(col);
		g.setFont(font);
		g.drawString(str,x,y);
	}
}
