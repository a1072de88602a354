/*
 * Tests a Swing window by creating six files in a temporary folder, starting the application
 * through WorkFrame.main, and clicking its menu items, check boxes and button on the event thread.
 * When a click opens a modal dialog, the test finds it by polling the open windows and answers it
 * while the click is still blocked. Results are read from component texts, from the AWT list in
 * the content pane, and from the folder's file names. Each test gets a fresh folder and window,
 * and the window is disposed afterward.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

// Each test drives a window started by WorkFrame.main, under a real display (xvfb-run on CI).
public class WorkFrameTest {

	/**
	 * Order matches texts(): button, three menus, two menu items, two labels, so array equality
	 * checks each text in its place.
	 */
	static final String[] ENGLISH = {"Rename", "Menu", "Extensions", "About", "Choose directory", "Exit", "List", "Interface language"};
	static final String[] RUSSIAN = {"Переименовать", "Меню", "Расширения", "О программе", "Выбор папки", "Выход", "Список файлов", "Язык интерфейса"};
	/**
	 * Only the three lower-case extensions after a dot are expected to be renamed: "E.MP3" differs
	 * in case, "amp3" has no dot, "d.txt" has another extension.
	 */
	static final String[] FILES = {"a.mp3", "b.wav", "c.wma", "d.txt", "E.MP3", "amp3"};

	/**
	 * Bounds waitFor, which otherwise loops forever if the expected window never shows.
	 */
	@Rule public Timeout timeout = Timeout.seconds(30);
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	WorkFrame frame;
	File dir;

	@Before
	public void start() throws Exception {
		dir = folder.getRoot();
		for (String name : FILES)
			folder.newFile(name);
		WorkFrame.main(new String[0]);
		frame = waitFor(WorkFrame.class);
	}

	@After
	public void close() throws Exception {
		// A disposed window stops showing, so the next test's waitFor cannot pick up this frame.
		EventQueue.invokeAndWait(frame::dispose);
	}

	// Finds a showing window of the type, or the component a dialog shows (chooser, message).
	static <T> T waitFor(Class<T> type) throws InterruptedException {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing())
					continue;
				// For a dialog, the first child of its content pane is tested, so a JFileChooser
				// or JOptionPane inside a JDialog matches.
				Component c = w instanceof JDialog ? ((JDialog) w).getContentPane().getComponent(0) : w;
				if (type.isInstance(c))
					return type.cast(c);
			}
			Thread.sleep(20);
		}
	}

	// Runs the click on the event thread, answers the modal dialog it opens, and waits for the click to end.
	static <T> T answer(Runnable click, Class<T> type, Consumer<T> reply) throws Exception {
		// Wrapping the click lets task.get wait for it to finish and rethrow anything it threw.
		FutureTask<Void> task = new FutureTask<>(click, null);
		// invokeLater, because the click blocks inside the modal dialog and waiting for it here
		// would never return.
		EventQueue.invokeLater(task);
		T shown = waitFor(type);
		// Runs on the event thread, which the modal dialog keeps pumping while the click is
		// blocked.
		EventQueue.invokeAndWait(() -> reply.accept(shown));
		task.get();
		return shown;
	}

	void choose(File chosen) throws Exception {
		answer(frame.mntmChooseDirectory::doClick, JFileChooser.class, c -> {
			c.setSelectedFile(chosen);
			c.approveSelection();
		});
	}

	String chooserTitle() throws Exception {
		return answer(frame.mntmChooseDirectory::doClick, JFileChooser.class, JFileChooser::cancelSelection).getDialogTitle();
	}

	String[] listed() {
		for (Component c : frame.getContentPane().getComponents())
			if (c instanceof List)
				return ((List) c).getItems();
		throw new AssertionError("no list");
	}

	String[] texts() {
		return new String[] {frame.btnRename.getText(), frame.mnMenu.getText(), frame.mnExtensions.getText(), frame.mnAbout.getText(),
				frame.mntmChooseDirectory.getText(), frame.mntmExit.getText(), frame.lblList.getText(), frame.lblInterfaceLanguage.getText()};
	}

	// The list holds one new name per extension, in that order, each N.ext with N in 0..4999,
	// and the folder holds those names beside the files of other extensions, untouched.
	void assertRenamed(String... extensions) {
		String[] items = listed();
		assertEquals(extensions.length, items.length);
		for (int i = 0; i < items.length; i++)
			assertTrue(items[i], items[i].matches("(0|[1-9]\\d{0,2}|[1-4]\\d{3})\\." + extensions[i]));
		TreeSet<String> expected = new TreeSet<>(Arrays.asList(items));
		// For "E.MP3" the suffix is "MP3", which is not in the list, so the file is kept. For
		// "amp3", indexOf gives -1 and substring(0) yields "amp3", so it is kept too.
		for (String name : FILES)
			if (!Arrays.asList(extensions).contains(name.substring(name.indexOf('.') + 1)))
				expected.add(name);
		assertEquals(expected, new TreeSet<>(Arrays.asList(dir.list())));
	}

	@Test
	public void startShowsEnglishWindowWithAllExtensions() {
		assertEquals("Name Mixer", frame.getTitle());
		assertArrayEquals(ENGLISH, texts());
		assertTrue(frame.chckbxmntmMp.isSelected() && frame.chckbxmntmWav.isSelected() && frame.chckbxmntmWma.isSelected());
	}

	@Test
	public void chooseListsAudioFilesAndCancelKeepsThem() throws Exception {
		choose(dir);
		assertArrayEquals(new String[] {"a.mp3", "b.wav", "c.wma"}, listed());
		chooserTitle();
		assertArrayEquals(new String[] {"a.mp3", "b.wav", "c.wma"}, listed());
	}

	@Test
	public void renameGivesRandomNumbers() throws Exception {
		EventQueue.invokeAndWait(frame.btnRename::doClick);
		// Renaming before any folder is chosen leaves the list empty.
		assertEquals(0, listed().length);
		choose(dir);
		EventQueue.invokeAndWait(frame.btnRename::doClick);
		assertRenamed("mp3", "wav", "wma");
		// 500 more mp3 files surely draw some number twice or hit a name now taken; none may be replaced.
		for (int i = 0; i < 500; i++)
			folder.newFile("song" + i + ".mp3");
		EventQueue.invokeAndWait(frame.btnRename::doClick);
		TreeSet<String> names = new TreeSet<>(Arrays.asList(listed()));
		// 503 distinct names, for 3 earlier files plus 500 new ones, shows that no two files were
		// given the same name.
		assertEquals(503, names.size());
		names.addAll(Arrays.asList("d.txt", "E.MP3", "amp3"));
		// The folder must hold exactly those names plus the three untouched files, so no file was
		// overwritten.
		assertEquals(names, new TreeSet<>(Arrays.asList(dir.list())));
	}

	@Test
	public void uncheckedExtensionIsLeftAlone() throws Exception {
		// All extensions start checked, so this click unchecks wav.
		EventQueue.invokeAndWait(frame.chckbxmntmWav::doClick);
		choose(dir);
		assertArrayEquals(new String[] {"a.mp3", "c.wma"}, listed());
		EventQueue.invokeAndWait(frame.btnRename::doClick);
		assertRenamed("mp3", "wma");
	}

	@Test
	public void languageSwitchesTexts() throws Exception {
		EventQueue.invokeAndWait(frame.rdbtnRussian::doClick);
		assertArrayEquals(RUSSIAN, texts());
		assertEquals("Выбор папки", chooserTitle());
		EventQueue.invokeAndWait(frame.rdbtnEnglish::doClick);
		assertArrayEquals(ENGLISH, texts());
		assertEquals("Choose directory", chooserTitle());
	}

	@Test
	public void aboutShowsMessage() throws Exception {
		// Answering the pane with OK closes it, which lets the dispatched press finish.
		JOptionPane pane = answer(() -> frame.mnAbout.dispatchEvent(
				new MouseEvent(frame.mnAbout, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)),
				JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
		assertEquals("example-author.example/blog", pane.getMessage());
	}

	@Test
	public void exitDisposesWindow() throws Exception {
		EventQueue.invokeAndWait(frame.mntmExit::doClick);
		// The frame is no longer displayable, so the exit item disposed it rather than only hiding
		// it.
		assertFalse(frame.isDisplayable());
	}
}
