package com.evsarex.covantatb.rrhelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads the web service's replies.
 */
public class XMLParser {

    /**
     * Parses a reply into a Document; text that is not XML gives null. Whitespace beside an
     * element, such as line breaks between tags, is dropped, as the callers read the children of
     * a result as elements only.
     */
    public Document getDomElement(String xml) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
            dropLayout(doc.getDocumentElement());
            return doc;
        } catch (Exception e) {
            return null;
        }
    }

    private static void dropLayout(Node parent) {
        for (Node child = parent.getFirstChild(), next; child != null; child = next) {
            next = child.getNextSibling();
            if (child instanceof Element) {
                dropLayout(child);
            } else if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()
                    && (next instanceof Element || child.getPreviousSibling() instanceof Element)) {
                parent.removeChild(child);
            }
        }
    }

    /**
     * The text of the first element named str below item, "" when it is empty.
     */
    public String getValue(Element item, String str) {
        return item.getElementsByTagName(str).item(0).getTextContent();
    }
}
