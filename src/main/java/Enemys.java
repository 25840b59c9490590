/**
 * Constants shared by the enemies.
 */
public interface Enemys {
	/**
	 * Lets an implementing enemy write PI without the Math prefix.
	 */
	double PI=Math.PI;
}
