/*
 * Models a straight line y = slope * x + intercept in float math, built from a slope and
 * intercept, from a slope through a point, or from two points. It also offers helpers for
 * intersection, point distance, parallel offsets, perpendiculars and lookups of x or y.
 */
package app.reader3;

public class Line {
	public float slope;
	public float intercept;

	public Line(float slope, float intercept) {
		// A zero slope becomes 0.01, so xAt and perpendicular, which divide by the slope, get
		// finite results.
		if (slope == 0)
			slope = 0.01f;
		this.slope = slope;
		this.intercept = intercept;
	}

	public Line(float m, float px, float py) {
		if (m == 0)
			this.slope = 0.01f;
		else
			this.slope = m;
		// Solves y = m * x + b through the point, e.g. m = 2 at (3, 10) gives intercept 10 - 6 =
		// 4.
		this.intercept = py - m * px;
	}

	public Line(float x0, float y0, float x1, float y1) {
		// Equal y values are checked first and give 0.01; equal x values give 9999, so the
		// division below never has a zero denominator.
		if (y1 == y0) {
			this.slope = 0.01f;
		} else if (x1 == x0) {
			this.slope = 9999;
		} else {
			this.slope = (y1 - y0) / (x1 - x0);
		}
		this.intercept = y0 - x0 * this.slope;
	}

	public static float[] intersect(Line lineA, Line lineB) {
		float[] f = new float[2];
		// Solves a * x + b = c * x + d as x = (b - d) / (c - a); with equal slopes the float
		// division yields infinity or NaN instead of throwing.
		f[0] = (lineA.intercept - lineB.intercept)
				/ (lineB.slope - lineA.slope);
		f[1] = lineA.slope * f[0] + lineA.intercept;
		return f;
	}

	public static double distance(float x1, float y1, float x2, float y2) {
		double distance = Math.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1)
				* (x2 - x1));
		return distance;
	}

	/** 
     * @param dis 距离直线的距离 
     * @param isUpRight 绘制对角线在右上方 
     */  
	public Line offsetParallel(double dis, boolean isUpRight){
		double s=Math.atan(this.slope);
		// Shifting the intercept by dis / cos(atan(slope)) moves the line a perpendicular distance
		// dis, e.g. slope 1 and dis 10 give a shift of about 14.14.
		dis=dis/Math.cos(s);
		if(isUpRight){
			return new Line(this.slope,intercept+(float)dis);
		}
		return new Line(this.slope,intercept-(float)dis);
	}
	public float yAt(float x){
		return this.slope*x+this.intercept;
	}
	
	public Line perpendicular(float xz,float yz){
		// The line with slope -1/k through (xz, yz) has intercept yz - (-1/k) * xz, which is yz +
		// xz / k.
		float prek=-1/this.slope;
		return new Line(prek,yz+xz/this.slope);
	}
	public float xAt(float y) {
		return (y-intercept)/slope;
	}
}
