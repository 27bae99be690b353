/*
 * Makes a fake print service from two dynamic proxies: a PrintService and the DocPrintJob it hands
 * out. Both are registered once, when the class is initialised. A job's print call lays out each
 * page of the Pageable it is sent into a page-sized image, and the images are collected in the
 * shared static list for tests to inspect.
 */
package testutil;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;

/** A printer for tests: registered as a print service, it draws each page it is sent into an image. */
public final class ImagePrinter
{
	/** The pages of the last job, in order. */
	public static final List<BufferedImage> pages = new ArrayList<BufferedImage>();

	static
	{
		DocFlavor[] flavors = { DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE };
		// A one-element holder, because the job's handler must return the service, and the service
		// is built after the job.
		PrintService[] service = new PrintService[1];
		DocPrintJob job = (DocPrintJob) Proxy.newProxyInstance(ImagePrinter.class.getClassLoader(),
				new Class<?>[] { DocPrintJob.class }, (p, m, a) -> {
					switch (m.getName())
					{
					case "getPrintService": return service[0];
					case "getAttributes": return new HashPrintJobAttributeSet();
					// Expects the Doc's print data to be a Pageable; other data fails the cast.
					case "print": print((Pageable) ((Doc) a[0]).getPrintData()); return null;
					default: return null;
					}
				});
		service[0] = (PrintService) Proxy.newProxyInstance(ImagePrinter.class.getClassLoader(),
				new Class<?>[] { PrintService.class }, (p, m, a) -> {
					switch (m.getName())
					{
					case "getName": case "toString": return "Image printer";
					case "createPrintJob": return job;
					case "getAttributes": return new HashPrintServiceAttributeSet();
					case "getSupportedDocFlavors": return flavors;
					case "isDocFlavorSupported": return true;
					case "getSupportedAttributeCategories": return new Class<?>[0];
					// Equality and hash code go by identity, so the lookup can tell this service
					// apart from the others.
					case "equals": return p == a[0];
					case "hashCode": return System.identityHashCode(p);
					// Boolean methods get false, because a proxy that returns null for a primitive
					// return type throws NullPointerException.
					default: return m.getReturnType() == boolean.class ? false : null;
					}
				});
		PrintServiceLookup.registerService(service[0]);
	}

	private ImagePrinter()
	{
	}

	/** Makes the printer known; the system's print dialog then offers it. */
	public static void install()
	{
		// Calling install first initialises the class, which runs the static block that registers
		// the service. It then empties any earlier pages.
		pages.clear();
	}

	private static void print(Pageable book) throws Exception
	{
		// Each job replaces the pages of the previous one.
		pages.clear();
		for (int i = 0; i < book.getNumberOfPages(); i++)
		{
			PageFormat pf = book.getPageFormat(i);
			BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
			book.getPrintable(i).print(img.createGraphics(), pf, i);
			pages.add(img);
		}
	}
}
