package com.valvomex;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Application-wide state shared by all activities through getApplication(). Fields hold Java
 * defaults (0, 0.0, null) until set, and live only as long as the process.
 */
public class Globals extends Application {
	
	private int light;
	private int help;
	private String fileName;
	private String fileName2;
	private String fileName3;
	private int fromfile;
	private int border;
	private int skip;
	private int zobraz;
	private int pr;
	private int CCH;
	private int rot90;
	private int rot180;
	private int tran;
	private int pochor;
	private double p1;
	private double p2;
	private double p3;
	private double p4;
	private double p5;
	private double p6;
	private double p7;
	private double p8;
	private double p9;
	private double p10;
	private double p11;
	private double p12;
	private double p13;
	private double p14;
	private double p15;
	private double p16;
	private double xp;
	private double yp;
	private double dia;
	private Bitmap bimp;
	
	public int getLight() {
		//My state to be returned
		return light;
	}
	
	public void setLight(int state) {
		//Value state to be set from other components 
		light = state;
	}
	
	public int getHLP() {
		//My state to be returned
		return help;
	}
	
	public void setHLP(int hlp) {
		//Value state to be set from other components 
		help = hlp;
	}
	
    public String getFN() {
		//My state to be returned
		return fileName;
	}
	
	public void setFN(String state) {
		//Value state to be set from other components 
		fileName = state;
	}
	
    public String getFN2() {
		//My state to be returned
		return fileName2;
	}
	
	public void setFN2(String state) {
		//Value state to be set from other components 
		fileName2 = state;
	}
    public String getFN3() {
		//My state to be returned
		return fileName3;
	}
	
	public void setFN3(String state) {
		//Value state to be set from other components 
		fileName3 = state;
	}
	
	public int getFF() {
		//My state to be returned
		return fromfile;
	}
	
	public void setFF(int state) {
		//Value state to be set from other components 
		fromfile = state;
	}
	
	public int getBO() {
		//My state to be returned
		return border;
	}
	
	public void setBO(int state) {
		//Value state to be set from other components 
		border = state;
	}
	
	public int getSK() {
		//My state to be returned
		return skip;
	}
	
	public void setSK(int state) {
		//Value state to be set from other components 
		skip = state;
	}
	
/**
 * 0 selects the evenly spaced circles in FourthActivity and 1 the cosine-spaced ones.
 * MainActivity.FileReader may load it from GLAMA.ini.
 */
public int getZO() {
		//My state to be returned
		return zobraz;
	}
	
	public void setZO(int state) {
		//Value state to be set from other components 
		zobraz = state;
	}
	
public int getPR() {
		//My state to be returned
		return pr;
	}
	
	public void setPR(int state) {
		//Value state to be set from other components 
		pr = state;
	}
	
public int getCC() {
		//My state to be returned
		return CCH;
	}
	
	public void setCC(int state) {
		//Value state to be set from other components 
		CCH = state;
	}
	
/**
 * Returns the stored reference, not a copy, and FourthActivity displays it directly.
 */
public Bitmap getBMP() {
		//My state to be returned
		return bimp;
	}
		
public void setBMP(Bitmap in) {
		//Value state to be set from other components 
	bimp = in;
}
	
public int getPH() {
	//My state to be returned
	return pochor;
}
	
public void setPH(int state) {
	//Value state to be set from other components 
	pochor = state;
}



public double getP1() {
	//My state to be returned
	return p1;
}


public double getP2() {
	//My state to be returned
	return p2;
}
public double getP3() {
	//My state to be returned
	return p3;
}
public double getP4() {
	//My state to be returned
	return p4;
}
public double getP5() {
	//My state to be returned
	return p5;
}
public double getP6() {
	//My state to be returned
	return p6;
}
public double getP7() {
	//My state to be returned
	return p7;
}
public double getP8() {
	//My state to be returned
	return p8;
}
public double getP9() {
	//My state to be returned
	return p9;
}
public double getP10() {
	//My state to be returned
	return p10;
}
public double getP11() {
	//My state to be returned
	return p11;
}
public double getP12() {
	//My state to be returned
	return p12;
}
public double getP13() {
	//My state to be returned
	return p13;
}
public double getP14() {
	//My state to be returned
	return p14;
}
public double getP15() {
	//My state to be returned
	return p15;
}
public double getP16() {
	//My state to be returned
	return p16;
}

	
/**
 * Arguments are taken in order p1 to p16. MainActivity.FileReader calls this only after reading
 * all sixteen.
 */
public void setP(double p11, double p22, double p33, double p44, double p55, double p66, double p77, double p88, double p99, double p1010, double p1111, double p1212, double p1313, double p1414, double p1515, double p1616) {
	//Value state to be set from other components 
	p1 = p11;
	p2 = p22;
	p3 = p33;
	p4 = p44;
	p5 = p55;
	p6 = p66;
	p7 = p77;
	p8 = p88;
	p9 = p99;
	p10 = p1010;
	// this. is required here: the parameter named p11 hides the field, so without it the value
	// would go to the parameter.
	this.p11 = p1111;
	p12 = p1212;
	p13 = p1313;
	p14 = p1414;
	p15 = p1515;
	p16 = p1616;
	
}
	
public int get90() {
	//My state to be returned
	return rot90;
}
	
public void set90(int state) {
	//Value state to be set from other components 
	rot90 = state;
}
	
public int get180() {
	//My state to be returned
	return rot180;
}
	
public void set180(int state) {
	//Value state to be set from other components 
	rot180 = state;
}
	
public int getTR() {
	//My state to be returned
	return tran;
}
	
public void setTR(int state) {
	//Value state to be set from other components 
	tran = state;
}

public double getXP() {
	//My state to be returned
	return xp;
}

public double getYP() {
	//My state to be returned
	return yp;
}

public double getDIA() {
	//My state to be returned
	return dia;
}

/**
 * The first argument goes to dia, the second to xp and the third to yp, which is not the order of
 * the getters. Swapping them moves the circle's centre.
 */
public void setXYD(double in1, double in2, double in3) {
	//Value state to be set from other components 
	this.xp = in2;
	this.yp = in3;
	this.dia = in1;
	
	
}

}
