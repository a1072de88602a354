/*
 * Builds a fixed-size Swing window that lists audio files in a chosen directory and renames them
 * to random numbers. Approving the directory chooser stores the folder, clears the list and fills
 * it through addToList for each ticked extension. The Rename button clears the list and calls
 * renameAndList for the same ticked extensions, in mp3, wav, wma order. All three extension boxes
 * start ticked, and English starts selected; each language button rewrites every caption.
 */
import java.awt.EventQueue;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class WorkFrame extends JFrame {

	private JPanel contentPane;
	/**
	 * Null until the directory chooser is approved at least once.
	 */
	private File directory;
	/**
	 * Shows file names; both listeners clear it before refilling, so it holds only the latest
	 * result.
	 */
	private List list ;
	JButton btnRename;
	JLabel lblList;
	JLabel lblInterfaceLanguage;
	JMenu mnMenu;
	JMenu mnExtensions;
	JMenu mnAbout;
	JMenuItem mntmChooseDirectory;
	JMenuItem mntmExit;
	JRadioButton rdbtnEnglish;
	JRadioButton rdbtnRussian;
	JCheckBoxMenuItem chckbxmntmMp;
	JCheckBoxMenuItem chckbxmntmWav;
	JCheckBoxMenuItem chckbxmntmWma;

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					WorkFrame frame = new WorkFrame();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Renames every file with the given extension to a random number and lists the new names;
	// a file that cannot be renamed is listed under the name it keeps.
	public void renameAndList(String extension){
		try{
			// Gives null when directory is still unset or unreadable; the length check below then
			// throws the exception caught at the end.
			File[] listOfFiles = directory.listFiles(new OnlyExt(extension));
			Random rand = new Random();
            for (int i = 0; i < listOfFiles.length; i++){
            	// Names fall in 0 to 4999, so a file becomes e.g. "1234.mp3" in the same folder.
            	// A taken name is drawn again, so no other file is replaced.
            	File target;
            	do
            		target = new File(listOfFiles[i].getParent(), rand.nextInt(5000)+"."+extension);
            	while(target.exists());
            	// renameTo reports failure by returning false rather than throwing, so the old
            	// name is listed instead.
            	if(listOfFiles[i].renameTo(target))
            		list.add(target.getName());
            	else
            		list.add(listOfFiles[i].getName());
            }
            return;
		}catch(NullPointerException npe){
			return;
		}
	}
	
	public void addToList(String extension) {
		// Lists matching names without renaming anything; this runs when a directory is approved.
		String[] files  = directory.list(new OnlyExt(extension));
		// An unreadable directory gives null; nothing is listed.
		if(files == null)
			return;
		for(int i = 0; i<files.length;i++)
			list.add(files[i]);
	}
	
	public WorkFrame() {

		setTitle("Name Mixer");
		setResizable(false);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 406, 313);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component below needs its own setBounds to appear.
		contentPane.setLayout(null);
		
		// The 15 is the number of rows visible without scrolling.
		list = new List(15);
		list.setBounds(20, 61, 172, 201);
		contentPane.add(list);		
		
		btnRename = new JButton();
		btnRename.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Runs before any renaming, so names from an earlier listing are not mixed with
				// the new ones.
				list.removeAll();
				if(chckbxmntmMp.isSelected())
					renameAndList("mp3");
				if(chckbxmntmWav.isSelected())
					renameAndList("wav");
				if(chckbxmntmWma.isSelected())
					renameAndList("wma");
			}
		});
		btnRename.setBounds(220, 61, 129, 66);
		contentPane.add(btnRename);
		
		lblList = new JLabel();
		lblList.setBounds(20, 39, 115, 16);
		contentPane.add(lblList);
		
		lblInterfaceLanguage = new JLabel();
		lblInterfaceLanguage.setBounds(220, 165, 119, 16);
		contentPane.add(lblInterfaceLanguage);

		JMenuBar menuBar = new JMenuBar();
		menuBar.setBounds(0, 0, 400, 26);
		contentPane.add(menuBar);
		
		mnMenu = new JMenu();
		menuBar.add(mnMenu);
		
		mntmChooseDirectory = new JMenuItem();
		mntmChooseDirectory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				JFileChooser fileChooser = new JFileChooser();
				 fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				 // Either branch below overwrites this value.
				 int ret = 0;
				 // The chooser's title and button text follow the selected interface language.
				 if(rdbtnEnglish.isSelected()){
					 fileChooser.setDialogTitle("Choose directory");
					 ret = fileChooser.showDialog(null,"Choose");
				 }else{
					 fileChooser.setDialogTitle("Выбор папки");
					 ret = fileChooser.showDialog(null,"Выбрать папку");
				 }
				 // Cancelling leaves both directory and the list as they were.
				 if(ret == JFileChooser.APPROVE_OPTION){					
					list.removeAll();
					// Set before the addToList calls below, which read it.
					directory= fileChooser.getSelectedFile();
					if(chckbxmntmMp.isSelected())
						addToList("mp3");
					if(chckbxmntmWav.isSelected())
						addToList("wav");
					if(chckbxmntmWma.isSelected())
						addToList("wma");
				 }
			}
		});

		mnMenu.add(mntmChooseDirectory);
		
		mntmExit = new JMenuItem();
		mntmExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		mnMenu.add(mntmExit);
		
		mnExtensions = new JMenu();
		menuBar.add(mnExtensions);
				
		chckbxmntmMp = new JCheckBoxMenuItem("mp3");
		// doClick toggles the item from unticked to ticked, so every extension starts selected.
		chckbxmntmMp.doClick();
		mnExtensions.add(chckbxmntmMp);
		
		chckbxmntmWav = new JCheckBoxMenuItem("wav");
		chckbxmntmWav.doClick();
		mnExtensions.add(chckbxmntmWav);
				
		chckbxmntmWma = new JCheckBoxMenuItem("wma");
		chckbxmntmWma.doClick();
		mnExtensions.add(chckbxmntmWma);
		
		mnAbout = new JMenu();
		mnAbout.addMouseListener(new MouseAdapter() {
			// Fires on pressing the menu header itself, since the menu has no items to choose.
			public void mousePressed(MouseEvent e) {
				JOptionPane.showMessageDialog(null, "example-author.example/blog");
			}
		});
		menuBar.add(mnAbout);
		
		rdbtnEnglish = new JRadioButton("English");
		rdbtnEnglish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRename.setText("Rename");
				mnAbout.setText("About");
				mnExtensions.setText("Extensions");
				mntmExit.setText("Exit");
				mntmChooseDirectory.setText("Choose directory");
				mnMenu.setText("Menu");
				lblList.setText("List");
				lblInterfaceLanguage.setText("Interface language");

			}
		});
		rdbtnEnglish.setBounds(220, 220, 127, 25);
		contentPane.add(rdbtnEnglish);
		// Selects English and runs its listener, giving the components created so far their first
		// captions. They have no text before this.
		rdbtnEnglish.doClick();
		
		rdbtnRussian = new JRadioButton("Русский");
		// Replaces the same captions as the English listener, so the two must stay in step when a
		// component is added.
		rdbtnRussian.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRename.setText("Переименовать");
				mnAbout.setText("О программе");
				mnExtensions.setText("Расширения");
				mntmExit.setText("Выход");
				mntmChooseDirectory.setText("Выбор папки");
				mnMenu.setText("Меню");
				lblList.setText("Список файлов");
				lblInterfaceLanguage.setText("Язык интерфейса");
			}
		});
		rdbtnRussian.setBounds(220, 190, 127, 25);
		contentPane.add(rdbtnRussian);
		
		// Keeps exactly one language button selected at a time.
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(rdbtnEnglish);
		bGroup.add(rdbtnRussian);		
	}
}
