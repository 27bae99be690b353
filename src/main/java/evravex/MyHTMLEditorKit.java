package evravex;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

/**
 * An HTMLEditorKit whose images with a relative path are read from the folder named by the
 * system property "system.image.path.key", set by EvraVexWindow before it creates this kit.
 */
public class MyHTMLEditorKit extends HTMLEditorKit
{
    private ViewFactory factory = new HTMLFactory()
    {
        @Override
        public View create(Element elem)
        {
            if (elem.getAttributes().getAttribute(javax.swing.text.StyleConstants.NameAttribute) == HTML.Tag.IMG)
            {
                return new FolderImageView(elem);
            }
            return super.create(elem);
        }
    };

    @Override
    public ViewFactory getViewFactory()
    {
        return factory;
    }

    private static class FolderImageView extends ImageView
    {
        FolderImageView(Element elem)
        {
            super(elem);
        }

        /**
         * An absolute URL is kept as it is; a relative path is taken from the image folder when
         * one is set, and otherwise from the document's base.
         */
        @Override
        public URL getImageURL()
        {
            String src = (String) getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
            String folder = System.getProperty("system.image.path.key");
            if (src == null || folder == null)
            {
                return super.getImageURL();
            }
            try
            {
                return new URL(src);
            }
            catch (MalformedURLException exc)
            {
                try
                {
                    return new File(folder, src).toURI().toURL();
                }
                catch (MalformedURLException exc2)
                {
                    return null;
                }
            }
        }
    }
}
