package com.dordanor.games.racingengine.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Plist file parser and utilities.
 */
public final class PlistParser extends DefaultHandler {

  /**
   * Element whose text is being collected: 0 none, 1 key, 2 string, 3 integer, 4 data, 5 date, 6
   * real.
   */
  private int state;

  /**
   * 0 means top level, 1 a dictionary, 2 an array. It is set by setContainer together with
   * current.
   */
  private int containerType;

  private String currentKey;

  private Object current;

  private ArrayList<Object> containerStack;

  private StringBuilder textBuffer;

  private Object result;

  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );

  static {
    // The trailing Z marks the time as UTC.
    DATE_FORMAT.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
  }

  /**
   * Constructor.
   */
  private PlistParser() {
    state = 0;
    containerType = 0;
    containerStack = new ArrayList<Object>();
    textBuffer = new StringBuilder();
  }

  /**
   * Retrieves an int from a HashMap.
   * 
   * @param map
   *          The map.
   * @param name
   *          The property name.
   * @return the int.
   */
  public static int getInt(HashMap<String, Object> map, String name) {
    // A missing name fails on unboxing with a NullPointerException. The value must be a Number, so
    // either an integer or a real entry works.
    return ( (Number) map.get( name ) ).intValue();
  }

  /**
   * Parse plist file to HashMap.
   * 
   * @param stream
   *          a stream containing the plist file.
   * @return the HashMap of property/value pairs.
   */
  @SuppressWarnings("unchecked")
  public static HashMap<String, Object> parse(InputStream stream) {
    // Throws ClassCastException when the root element is not a dict.
    return (HashMap<String, Object>) parseStream( stream );
  }

  /**
   * Add a value to the parsing state.
   * 
   * @param value
   *          The value to add.
   */
  @SuppressWarnings("unchecked")
  private void addValue(Object value) {
    switch (containerType) {
      case 0:
        // At top level, the value becomes the parse result, and a later top-level value replaces
        // it.
        result = value;
        break;
      case 1:
        // For dictionaries
        ( (HashMap<String, Object>) current ).put( currentKey, value );
        break;
      case 2:
        // For arrays
        ( (ArrayList<Object>) current ).add( value );
        break;

      default:
        break;
    }
  }

  /**
   * Parsing implementation.
   * 
   * @param stream
   *          The stream to parse.
   * @return the parsed object.
   */
  private static Object parseStream(InputStream stream) {
    try {
      // Namespace aware, so the handler receives element names in localName.
      final SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      final SAXParser parser = factory.newSAXParser();
      final PlistParser handler = new PlistParser();
      parser.parse( new InputSource( new BufferedReader( new InputStreamReader( stream ), 8192 ) ), handler );
      return handler.result;
    } catch ( Exception e ) {
      // Parser and I/O failures, and malformed integer, real, data or date text, surface as an
      // unchecked exception.
      throw new RuntimeException( e );
    }
  }

  /**
   * Retrieves a String from a HashMap.
   * 
   * @param map
   *          The map.
   * @param name
   *          The property name.
   * @return the String.
   */
  public static String getString(HashMap<String, Object> map, String name) {
    return (String) map.get( name );
  }

  /**
   * Add a container to the stack.
   * 
   * @param container
   *          The container to add.
   */
  private void pushContainer(Object container) {
    // The container is added to its parent first and only then made current, so nested containers
    // attach to the right parent.
    addValue( container );
    containerStack.add( container );
    setContainer( container );
  }

  /**
   * Set the container associated with the present state.
   * 
   * @param container
   *          The container to set.
   */
  private void setContainer(Object container) {
    current = container;
    if ( container == null ) {
      containerType = 0;
    } else if ( container instanceof HashMap ) {
      containerType = 1;
    } else {
      containerType = 2;
    }
  }

  /**
   * Resolves every external entity, including an external DTD, to empty content so that no external resource is
   * loaded while parsing.
   */
  @Override
  public final InputSource resolveEntity(String publicId, String systemId) {
    return new InputSource( new StringReader( "" ) );
  }

  /** {@inheritDoc} */
  @Override
  public final void characters(char[] chars, int start, int length) {
    // SAX may deliver one element's text across several calls, so the text is accumulated.
    textBuffer.append( chars, start, length );
  }

  /** {@inheritDoc} */
  @Override
  public final void endElement(String uri, String localName, String name) throws SAXException {
    switch (state) {
      case 1:
        // In a dict key name.
        currentKey = textBuffer.toString().trim();
        break;
      case 2:
        // A String value.
        addValue( textBuffer.toString().trim() );
        break;
      case 3:
        // An Integer value.
        addValue( Integer.valueOf( textBuffer.toString().trim() ) );
        break;
      case 4:
        // A Data value with base64 encoded data.
        try {
          addValue( Base64.decode( textBuffer.toString().trim() ) );
        } catch ( EngineException ex ) {
          throw new SAXException( ex );
        }
        break;
      case 5:
        // A Date value with date information encoded as String.
        try {
          addValue( DATE_FORMAT.parse( textBuffer.toString().trim() ) );
        } catch ( ParseException ex ) {
          throw new SAXException( ex );
        }
        break;
      case 6:
        // A Real value.
        addValue( Double.valueOf( textBuffer.toString().trim() ) );
        break;
      default:
        break;
    }

    // Reset after every end tag, so whitespace between elements never reaches the next value.
    state = 0;
    textBuffer.setLength( 0 );
    if ( localName.equals( "dict" ) || localName.equals( "array" ) ) {
      final int count = containerStack.size();
      if ( count > 0 ) {
        containerStack.remove( count - 1 );
        Object container = null;
        if ( count > 1 ) {
          container = containerStack.get( count - 2 );
        }
        // Returns to the parent container, or to top level once the stack is empty.
        setContainer( container );
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void startElement(String uri, String localName, String name, Attributes attrs) throws SAXException {
    if ( localName.equals( "key" ) ) {
      state = 1;
    } else if ( localName.equals( "string" ) ) {
      state = 2;
    } else if ( localName.equals( "integer" ) ) {
      state = 3;
    } else if ( localName.equals( "real" ) ) {
      state = 6;
    } else if ( localName.equals( "data" ) ) {
      state = 4;
    } else if ( localName.equals( "date" ) ) {
      state = 5;
    } else if ( localName.equals( "true" ) ) {
      // true and false are empty elements, so their value is added at the start tag.
      addValue( Boolean.valueOf( true ) );
    } else if ( localName.equals( "false" ) ) {
      addValue( Boolean.valueOf( false ) );
    } else if ( localName.equals( "dict" ) ) {
      pushContainer( new HashMap<String, Object>() );
    } else if ( localName.equals( "array" ) ) {
      pushContainer( new ArrayList<Object>() );
    }
  }
}
