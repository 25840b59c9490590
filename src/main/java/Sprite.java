/**
 * Root of every sprite: enabled means it runs, visible means it is drawn. A new sprite is stopped.
 */
public class Sprite {
	protected boolean enabled;
	protected boolean visible;

	/**
	 * Both flags change together; overriding subclasses call super to keep them in step.
	 */
	public void start(){
		enabled=true;
		visible=true;
	}
	public void stop(){
		enabled=false;
		visible=false;
	}
	public boolean isEnabled(){
		return(enabled);
	}
	public boolean isVisible(){
		return(visible);
	}
}
