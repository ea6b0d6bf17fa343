/*
 * Holds one catalog entry: display name, drawable id, package name, free flag, and an install flag
 * that starts false.
 */
package com.bralavel.it.lib.resources;

public class App {

	public String name = "";
	public int image1 = 0;
	public String packageName = "";
	public boolean isInstalled = false;
	public boolean isFree = true;
	
	public App(String _name,int _imageId1,String _packageName,boolean _isFree){
		this.name = _name;
		this.packageName = _packageName;
		this.image1 = _imageId1;
		this.isFree = _isFree;
		
	}
	
}
