/*
 * Prints a fixed version string to standard output when run directly.
 */
package air.SkymediaKTV;

/** 检测当前SkyMediaAir的版本号 */
public class GetVersionCode {	
	public static void main(String[] args) {
		String strVersionCode = "3.062";
		System.out.println(strVersionCode);
	}	
}
