/*
 * Common base of tree entries: a flag that tells packages from classes, checked before casting,
 * and an error message slot.
 */
package optim.decompilers;

public abstract class FileEntry
{
	protected boolean isPackage;
	protected String error;
	public boolean isPackage(){ return isPackage;}
	public void setPackage(boolean b){ isPackage =b;}
	public abstract String toString();
	public String getError(){return error;}
	public void setError(String string){error=string;}

}
