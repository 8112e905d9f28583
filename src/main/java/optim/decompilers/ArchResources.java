package optim.decompilers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ArchResources
{
	public boolean debugOn=false;
	/**
	 * Maps entry name to uncompressed size, filled by init; ZipFile takes sizes from the central
	 * directory, which entries read through ZipInputStream may lack.
	 */
	private Hashtable htSizes;
	private File archFile;
	private String error="";
	private boolean isInitOK=false;
	private boolean isExtractionOK=false;
	private boolean isWar=false;

	public ArchResources(File f)
	{
		super();
		htSizes=new Hashtable();
		archFile=f;
		String ext=ClassFilter.getExtension(f);
		// The extension is compared case-insensitively, so both x.war and X.WAR turn on the
		// WEB-INF/classes filtering.
		if( ext.equalsIgnoreCase("war"))
			isWar=true;
		init();
	}

	private void init()
	{
		try
		{
			ZipFile zipFile=new ZipFile(archFile);
			Enumeration e=zipFile.entries();
			while(e.hasMoreElements())
			{
				ZipEntry zipEntry=(ZipEntry)e.nextElement();
				htSizes.put(zipEntry.getName(),new Integer((int)zipEntry.getSize()));
			}
			zipFile.close();
			isInitOK=true;
		}
		catch(Exception e)
		{
			error="Extraction of "+archFile.getName()+" failed.\n"+e.getMessage()+"\n";
		}
	}

    public boolean ExtractContentTo(File outputFile)
    {
        ZipInputStream zis = null;
        try
        {
            System.out.println("Extract to File: " + outputFile.getPath());
            FileInputStream fis = new FileInputStream(archFile);
            BufferedInputStream bis = new BufferedInputStream(fis);
            zis = new ZipInputStream(bis);
            ZipEntry entry;
            byte[] buffer;
            while((entry = zis.getNextEntry()) != null)
            {
                if (entry.isDirectory())
                {
                	String dirName=entry.getName();
                	System.out.println("Directory: "+dirName);
    				if(isWar)
    				{
    					// Keeps only WEB-INF/classes content: WEB-INF/classes/com/x/ becomes
    					// com/x/, while WEB-INF/lib/ and the bare WEB-INF/classes/ both become
    					// empty and are skipped.
    					int i=dirName.indexOf("WEB-INF/classes");
    					if(i<0) dirName="";
    					else	dirName=dirName.replaceFirst("WEB-INF/classes/","");
    				}
    				if(dirName.length()>0)
    				{
		                File newdir = new File(outputFile.getPath()+"/"+dirName);
		                // An entry whose canonical path leaves the target folder, for example a
		                // name containing ../, is skipped rather than created.
		                if(!isInsideFolder(outputFile,newdir)) continue;
		                if(newdir.exists()) newdir.delete();
		                System.out.println("Create directory: "+dirName);
		                newdir.mkdirs();
    				}
                }
                else
                {
                    int sizeToUnzip = (int)entry.getSize();
                    if( sizeToUnzip == -1 ) // size unknown in the stream, use the one read in init()
                    {
                        sizeToUnzip = ((Integer)htSizes.get(entry.getName())).intValue();
                    }
                    // The whole entry is held in memory; the loop below keeps reading because one
                    // read call may return fewer bytes than asked.
                    buffer = new byte[sizeToUnzip];
                    int bytesRead , offset = 0 ;
                    while ( ( sizeToUnzip - offset > 0 ) &&  ( ( bytesRead = zis.read( buffer , offset , sizeToUnzip - offset ) ) != -1 ) )
                        offset+=bytesRead;
					String fileName=entry.getName();
    				if(isWar)
    				{  
    					int i=fileName.indexOf("WEB-INF/classes");
    					if(i<0) fileName="";
    					else	fileName=fileName.replaceFirst("WEB-INF/classes/","");
    				}
    				if(fileName.length()>0)
    				{
    				    File outputFileName=new File(outputFile.getPath()+"/"+fileName);
    				    if(!isInsideFolder(outputFile,outputFileName)) continue;
	                    System.out.println("Create file: " + outputFileName.getPath() );
	                    // An existing file is replaced, so extracting twice into the same
	                    // Extracted folder overwrites the earlier output.
	                    if(outputFileName.exists()) outputFileName.delete();
	                    outputFileName.createNewFile();
	                    FileOutputStream fileStream = new FileOutputStream(outputFileName);
	                    try
	                    {
	                        fileStream.write(buffer);
	                        fileStream.flush();
	                    }
	                    finally
	                    {
	                        fileStream.close();
	                    }
    				}
                }
            }
        }
        catch(NullPointerException e)
        {
            System.out.println("done.");
            return true;
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
            error="Extraction of "+archFile.getName()+" failed.\n"+e.getMessage()+"\n";
            return false;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            error="Extraction of "+archFile.getName()+" failed.\n"+e.getMessage()+"\n";
            return false;
        }
        finally
        {
            try
            {
                if(zis!=null) zis.close();
            }
            catch(IOException e) {}
        }
        return true;
    }





	private boolean isInsideFolder(File base, File target) throws IOException
	{
		String basePath=base.getCanonicalPath();
		String targetPath=target.getCanonicalPath();
		// The trailing separator stops a sibling folder with a common prefix from passing: base
		// /out/Ext does not accept /out/Ext2/A.class. The base folder itself also fails, since its
		// own path lacks the separator.
		if(!basePath.endsWith(File.separator)) basePath+=File.separator;
		return targetPath.startsWith(basePath);
	}

	public String getError()
	{
		return error;
	}

	public boolean isExtractionOK()
	{
		return isExtractionOK;
	}

	public boolean isInitOK()
	{
		return isInitOK;
	}

}
