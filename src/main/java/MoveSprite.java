/*
 * Base for sprites moved by integer per-frame speeds, with x,y as the centre and nx,ny as the size
 * of the hit box. update adds the speeds only while enabled, and the two AtariHantei checks
 * compare sprites either by box overlap or by centre distance.
 */
import java.awt.Color;
import java.awt.Graphics;

public class MoveSprite extends Sprite{
	protected int x;
	protected int y;
	protected int nx;
	protected int ny;
	protected int Xspeed;
	protected int Yspeed;
	protected boolean checked;

	MoveSprite(int x,int y,int nx,int ny){
		this.x=x;
		this.y=y;
		this.nx=nx;
		this.ny=ny;
		checked=true;
	}

	public void init(){
		Xspeed=0;
		Yspeed=0;
	}
	
	public void init(int[] dat){
		Xspeed=0;
		Yspeed=0;
	}
		
	public void setPos(int x,int y,int nx,int ny){
		this.x=x;
		this.y=y;
		this.nx=nx;
		this.ny=ny;
	}

	public void update(){
		if(enabled){
			y+=Yspeed;
			x+=Xspeed;
		}
	}
	
	public void paint(Graphics g){}
	public void paintReady(Graphics g,int baseY,boolean checkKage,Map map){}
	public void paint(Graphics g,int baseY,Map map){}
	public void paintKage(Graphics g,int baseY,Map map){}
	protected void paintHani(Graphics g){
		if(checked){
			g.setColor(Color.white);
			g.drawRect(x-(nx>>1),y-(ny>>1),nx,ny);
		}
	}
	
	public boolean AtariHantei(MoveSprite other){
		// Strict overlap of the two centred boxes: with nx 10 and other.nx 20, the x centres must
		// differ by less than 15.
		return(enabled&&other.enabled&&(other.x>x-(other.nx>>1)-(nx>>1))&&(other.x<x+(other.nx>>1)+(nx>>1))
				&&(other.y>y-(other.ny>>1)-(ny>>1))&&(other.y<y+(other.ny>>1)+(ny>>1)));
	}
	
	public boolean AtariHanteiKyori(MoveSprite other,int ofs){
		if(enabled&&other.enabled){
			int sx=x-other.x;
			int sy=y-other.y;
			// The distance is truncated and compared with half of this sprite's nx plus ofs only,
			// so nx 20 and ofs 10 at offset (9,12) gives 15, which is not a hit.
			int lenDelta=(int)(Math.sqrt(sx*sx+sy*sy));
			return(lenDelta<((nx+ofs)>>1));
		}else{
			return(false);
		}
	}
	
	public void Atari(MoveSprite other){}
	
	public int AtariGun(){
		stop();
		return(0);
	}
}
