import java.awt.Polygon;

/**
 * 2-D transform p' = R(angle) * diag(sx,sy) * p + T, whatever order the setters are called in.
 * Screen y points down, so a positive angle turns clockwise on screen.
 */
public class MatrixPolygon {
	private double sx,sy;
	private double cos,sin;
	private double dx,dy;

	public MatrixPolygon(){
		initMatrix();
	}
	/**
	 * Call before reuse: size multiplies and position adds onto what is already set.
	 */
	public void initMatrix(){
		sx=1;
		sy=1;
		setHenkanAngle(0);
		dx=0;
		dy=0;
	}
	/** Multiplies the scale on the model's axes. */
	public void setHenkanSize(double x,double y){
		sx*=x;
		sy*=y;
	}
	/** Replaces the angle. */
	public void setHenkanAngle(double a){
		cos=Math.cos(a);
		sin=Math.sin(a);
	}
	/** Adds to the translation, which the scale never touches. */
	public void setHenkanPos(int x,int y){
		dx+=x;
		dy+=y;
	}
	/**
	 * Scale (2,3), angle PI/2, pos (10,20): (1,1) gives x=2*0-3*1+10=7, y=2*1+3*0+20=22.
	 */
	public double henkanX(double x,double y){
		return(x*sx*cos-y*sy*sin+dx);
	}
	public double henkanY(double x,double y){
		return(x*sx*sin+y*sy*cos+dy);
	}
	/** Writes the transformed points of src into dst, which is pre-sized. */
	public void henkan(Polygon src,Polygon dst){
		for(int i=0;i<src.npoints;i++){
			// The casts truncate toward zero; dst needs at least src.npoints entries.
			dst.xpoints[i]=(int)henkanX(src.xpoints[i],src.ypoints[i]);
			dst.ypoints[i]=(int)henkanY(src.xpoints[i],src.ypoints[i]);
		}
	}
}
