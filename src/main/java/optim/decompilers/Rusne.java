package optim.decompilers;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * The frame is its own listener for the Open button and for tree selection, and it replaces the
 * tree and scroll panes on each open instead of updating them.
 */
public class Rusne extends JFrame implements ActionListener, TreeSelectionListener {
	
	/**
	 * Stays null until the first successful open builds a tree.
	 */
	private JTree			listTree;		//Holds the file-tree.
	private JScrollPane  	treeScrollPane;
	
	private JTextArea		srcTextArea;	//Holds the source java code.
	private JScrollPane		sourceScrollPane;

	private JTabbedPane		outputTabbedPanel;
	private JTextArea		stdTextArea;	//Holds decompiler output..
	private JTextArea		errTextArea;	//Holds decompiler error.
	private JTextArea		logTextArea;	//Holds the logs..
	private JScrollPane		stdTextScroll;
	private JScrollPane		errTextScroll;
	private JScrollPane		logTextScroll;
	
	private JSplitPane		splitMinor;
	private JSplitPane		splitMajor;
	
	private JToolBar		toolBar;
	private JButton			openButton;
	
	private FileChooserFilter	fileChooserFilter;
	private Executive			executive;
	
	private JadInfo			jad;
	private static String	pathToJad ="";			//To give the decompiler.
	/**
	 * Nothing in the shown code changes this, so every successful open also runs the command.
	 */
	private boolean			decompileOnOpen = true;
	private String			title = "JAD FE. Test Version 0.1a";
	/**
	 * Lets the chooser reopen where the previous pick was.
	 */
	private File			lastDirectory = null;

	public Rusne() 
	{
		super("JAD FE. Test Version 0.1a");
		setSize( 800 , 600); 
		
		stdTextArea = new JTextArea();
		stdTextScroll = new JScrollPane( stdTextArea );
		
		errTextArea = new JTextArea();
		errTextScroll = new JScrollPane( errTextArea );
		
		logTextArea = new JTextArea();
		logTextScroll = new JScrollPane( logTextArea );
		
		outputTabbedPanel = new JTabbedPane();
		outputTabbedPanel.addTab("Output", stdTextScroll );		
		outputTabbedPanel.addTab("Decompiler Output", errTextScroll );
		outputTabbedPanel.addTab("Log", logTextScroll );
		outputTabbedPanel.setTabPlacement(SwingConstants.BOTTOM);
		
		srcTextArea = new JTextArea();
		sourceScrollPane = new JScrollPane( srcTextArea );
		
		splitMinor = new JSplitPane( JSplitPane.VERTICAL_SPLIT , sourceScrollPane , outputTabbedPanel);
		splitMinor.setOneTouchExpandable( true );
		splitMinor.setDividerLocation( 400 );
		
		// An empty placeholder until an open supplies a tree.
		treeScrollPane = new JScrollPane();
		splitMajor = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT , treeScrollPane , splitMinor );
		splitMajor.setOneTouchExpandable( true );
		splitMajor.setDividerLocation( 100 );

		openButton = new JButton("Open");
		openButton.addActionListener( this );
		
		toolBar = new JToolBar();
		toolBar.add( openButton );
		getContentPane().add( toolBar , BorderLayout.PAGE_START );
		getContentPane().add( splitMajor , BorderLayout.CENTER);
		
		fileChooserFilter = new FileChooserFilter();
		// Without this handler a JFrame only hides on close and the process keeps running;
		// windowClosed exits instead.
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Rusne.this.windowClosed();
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		if( e.getActionCommand() == "Open")
		{
			JFileChooser fc = new JFileChooser();
			if( lastDirectory != null )
				fc.setCurrentDirectory( lastDirectory );

			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fc.setFileFilter( fileChooserFilter );
			int retVal = fc.showOpenDialog(this);
			if(retVal == JFileChooser.APPROVE_OPTION)
			{
				// Clears static PackageEntry state so nothing from a previous open carries into
				// this load.
				PackageEntry.ResetTopFile();
				PackageEntry.setArchive(false);
			
				File file = fc.getSelectedFile();
				// For example, picking /a/b/X.jar stores /a/b; a root directory with no parent is
				// stored as itself.
				if( file.getParentFile() != null)
					lastDirectory = file.getParentFile();
				else if( file.isDirectory() == true)
					lastDirectory = file;
				else
					lastDirectory = null;
				
				logTextArea.append( "Opening " + file.getPath() + "\n");
				setTitle( title + "[ " + file + " ]");
				// selectAll followed by cut empties the area, but it also puts the old text on the
				// system clipboard.
				srcTextArea.selectAll();
				srcTextArea.cut();
				decompile( file );
			}
		}
	}

	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)
	           listTree.getLastSelectedPathComponent();

		// Null when nothing is selected.
		if (node == null) return;

		// Only leaves are cast to ClassEntry; the root node holds the opened file's name as a
		// String.
		if (node.isLeaf()) {
			ClassEntry ce = (ClassEntry)node.getUserObject();
			if(ce.getJavaFile() != null)
				readSource( ce.getJavaFile());
			else
				logTextArea.append(ce.getError() + "\n");
		}
	}
	
	public void readSource( File file )
	{
		logTextArea.append("Reading source from: " + file.getPath() + "\n");
		BufferedReader br = null;
		try {
			String line=null;
			br = new BufferedReader( new FileReader( file ));
			// Saved because swapping the top component resets the divider; it is restored once the
			// new pane is in place.
			int location = splitMinor.getDividerLocation();
			
			// A fresh text area is built per file instead of clearing the old one, then wrapped in
			// a new scroll pane below.
			sourceScrollPane.remove( srcTextArea );
			srcTextArea = new JTextArea();
			
			while( ( line = br.readLine())!= null )
			{
				srcTextArea.append(line + "\n");
			}
			br.close();
			splitMinor.remove( sourceScrollPane );
			sourceScrollPane = new JScrollPane( srcTextArea );
			splitMinor.setTopComponent( sourceScrollPane );
			splitMinor.setDividerLocation( location );
		}
		catch( IOException e )
		{
			logTextArea.append("READING FAILED.\n" + e.getMessage() + "\n");
		}
	}
	
	public void decompile( File file )
	{
		jad = new JadInfo( pathToJad );
		executive = new Executive( jad );
		PackageEntry pe = new PackageEntry();
		boolean success = false;
		// A file whose extension is not "class" goes to the archive loader, for example X.jar;
		// Foo.class or any directory goes to createFromClassDir.
		if( ((file.isDirectory() == false)) && !(ClassFilter.getExtension(file).equals("class") ))
		{
			success =pe.createFromArch(file);
		}
		else
		{
			success =pe.createFromClassDir( file );
		}
		
		if( success )
		{
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(file.getName());
			pe.fillTree( node );
			
			//To have divider untouched.
			int location = splitMajor.getDividerLocation();
			
			// A new tree is built on each open, so the selection listener must be added again
			// here.
			listTree = new JTree( node );
			listTree.addTreeSelectionListener(this);
			listTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			
			// A missing image gives null and the renderer keeps its default icons for that case.
			ImageIcon classIcon = createImageIcon("images/class.gif");
			ImageIcon packageIcon = createImageIcon("images/package.gif");
			DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		
			if( classIcon != null )
				renderer.setLeafIcon(classIcon);
			if( packageIcon != null )
			{
				renderer.setOpenIcon(packageIcon);
				renderer.setClosedIcon( packageIcon );
			}
			listTree.setCellRenderer( renderer );
				
			// Drops the old tree pane before the new one is set as the left component.
			if( (treeScrollPane != null) & (splitMajor.getTopComponent() != null))
				splitMajor.remove(treeScrollPane);
			
			treeScrollPane = new JScrollPane(listTree);
			splitMajor.setTopComponent(treeScrollPane);
			splitMajor.setDividerLocation( location );

			if( decompileOnOpen == true)
			{
				// Clears text left from the previous run before new output is appended.
				errTextArea.selectAll();
				errTextArea.cut();
				stdTextArea.selectAll();
				stdTextArea.cut();
				
				logTextArea.append("Decompiling ..\n");
				logTextArea.append(jad.getDecompilerName() + " command:\n");
				// The command is built from pe here, before it is logged and before Execute runs
				// with the same jad.
				jad.createCommand(pe,"");
				String[] cmd = jad.getCmd();
				for( int i = 0;i < cmd.length ; i++)
				{
					 logTextArea.append( cmd[i] + " " );
				}
				logTextArea.append("\n");
				
				try{
					executive.Execute( false );
					stdTextArea.append( executive.getOutput());
					errTextArea.append( executive.getError() );
					// Runs after Execute, so the java files made by the run can be linked to their
					// ClassEntry for later tree selection.
					pe.updateJavaFiles(); //It's time here. (after decompiling..)
				}catch( Throwable t )
				{
					// Any Throwable, errors included, ends up in the Log tab with its full stack
					// trace instead of escaping to Swing.
					logTextArea.append("There was an error in process: " + t.getMessage() + "\n");
					for(int i = 0;i <t.getStackTrace().length; i++)
						logTextArea.append(t.getStackTrace()[i].toString() + "\n");

				}
			}
		}
		else
		{
			logTextArea.append( "There was an error while opening file(s):\n" + pe.getError());
		}
	}

	public static void decompileNoGUI( File file )
	{
		JadInfo jad = new JadInfo( pathToJad );
		Executive executive = new Executive( jad );
		PackageEntry pe = new PackageEntry();
		
		boolean success = false;
		if( ((file.isDirectory() == false)) && !(ClassFilter.getExtension(file).equals("class") ))
		{
			success =pe.createFromArch(file);
		}
		else
		{
			success =pe.createFromClassDir( file );
		}
		
		if( success )
		{
			System.out.println("Decompiling ..\n");
			System.out.println(jad.getDecompilerName() + " command:\n");
			jad.createCommand(pe,"");
			try{
				executive.Execute( true);
			}catch( Throwable t )
			{
				t.printStackTrace();
			}
		}
		else
		{
			System.out.println( "There was an error while opening file(s):\n" + pe.getError());
		}
	}
	public void onOptionsChanged()
	{
		jad.setDecompilerPath( pathToJad );
	}

    /** Returns an ImageIcon, or null if the path was invalid. */
	protected static ImageIcon createImageIcon(String path) {
        // A relative path is resolved against this class's package.
        URL imgURL = Rusne.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            // Callers check for null and fall back to default icons.
            System.err.println("Couldn't find file: " + path);
            return null;
        }
	}

	protected void windowClosed()
	{
		System.exit( 0 );
	}

	public static void main(String[] args) {
		// The working directory is what JadInfo receives as its path in both modes.
		pathToJad = System.getProperty("user.dir");
		// No arguments opens the window; "-nogui" followed by a path runs without it; anything
		// else, such as "-nogui" alone, prints usage.
		if( args.length == 0 )
		{
			Rusne rusne = new Rusne();
			rusne.show();
		}
		else
		{
			if(( args.length >= 2 ) && args[0].equals("-nogui"))
				decompileNoGUI( new File( args[1] ));
			else
			{
				System.out.println("Usadge without GUI: java -jar Rusne -nogui <path>");
				System.out.println("where <path> is full path to class file, or directory, or jar file, or war file.");
				System.out.println("Usadge with GUI: java -jar Rusne");
			}
				
		}
	}
}
