/*
 * Turns a client Query into an XPath document-view statement for a JCR repository. getQueryString
 * joins four parts: the search path from getSearchPath, an element(*, type) test, a bracketed
 * predicate from getPredicate and an optional order by clause. toPredicate walks the expression
 * elements and hands each comparison to toComparison, and encodeName escapes names for XML.
 * getSupportedOperators tells which client operators each JCR property type allows, and
 * getPerformsNativeSort reports repository-side sorting whenever an order-by is set.
 */
package com.tallalin.vbr.ejb.bridge.jcr;

import com.tallalin.vbr.client.IQuery;
import com.tallalin.vbr.client.InvalidQueryException;
import com.tallalin.vbr.client.ItemNotFoundException;
import com.tallalin.vbr.client.PermissionDeniedException;
import com.tallalin.vbr.client.Query;
import com.tallalin.vbr.client.QueryExpression;
import com.tallalin.vbr.client.QueryExpressionElement;
import com.tallalin.vbr.client.RepoItemHandle;
import com.tallalin.vbr.ejb.bridge.ConnectorResources;

import java.util.Arrays;

import javax.jcr.Node;
import javax.jcr.nodetype.NodeType;
import javax.jcr.nodetype.PropertyDef;

/**
 *  Builds XPath (document view) queries from client queries. The search runs below the search
 *  container, or below the content library base path; the item class becomes an element type
 *  test, the property expression and full-text criteria become the predicate, and the order-by
 *  property becomes an "order by" clause the repository sorts on.
 *
 *  Property names are given as ItemClass.property (or ItemClass.childType.property for properties
 *  of the native content child node). Characters that are not valid in XML names are escaped as
 *  _xHHHH_.
 */
public class JcrRepositoryQueryXPathImpl implements IJcrRepositoryQuery
{
  /**
   * String and soft link properties allow every operator the client supports.
   */
  protected static final String[] STRING_OPERATORS = IQuery.SUPPORTED_OPERATORS;

  /**
   * Numbers and dates allow comparisons, equality and null tests, but not LIKE.
   */
  protected static final String[] ORDERED_OPERATORS = new String[] {
    IQuery.EQUAL_TO_OPERATOR, IQuery.GREATER_THAN_OPERATOR, IQuery.GREATER_THAN_OR_EQUAL_TO_OPERATOR,
    IQuery.LESS_THAN_OPERATOR, IQuery.LESS_THAN_OR_EQUAL_TO_OPERATOR, IQuery.NOT_EQUAL_TO_OPERATOR,
    IQuery.IS_NULL_OPERATOR, IQuery.IS_NOT_NULL_OPERATOR };

  /**
   * Booleans and references allow only equality and null tests.
   */
  protected static final String[] EQUALITY_OPERATORS = new String[] {
    IQuery.EQUAL_TO_OPERATOR, IQuery.NOT_EQUAL_TO_OPERATOR, IQuery.IS_NULL_OPERATOR, IQuery.IS_NOT_NULL_OPERATOR };

  /**
   * These null tests are all that any other property type allows.
   */
  protected static final String[] PRESENCE_OPERATORS = new String[] {
    IQuery.IS_NULL_OPERATOR, IQuery.IS_NOT_NULL_OPERATOR };

  /** Characters allowed in an XML name after its first character (sorted, non-overlapping). */
  protected static final Range[] NAME_CHARS = new Range[] {
    new Range('-', '.'), new Range('0', ':'), new Range('A', 'Z'), new Range('_', '_'),
    new Range('a', 'z'), new Range('\u00b7', '\u00b7'), new Range('\u00c0', '\u00d6'),
    new Range('\u00d8', '\u00f6'), new Range('\u00f8', '\u1fff'), new Range('\u203f', '\u2040'),
    new Range('\u2070', '\u218f'), new Range('\u2c00', '\u2fef'), new Range('\u3001', '\ud7ff'),
    new Range('\uf900', '\ufdcf'), new Range('\ufdf0', '\ufffd') };

  /**
   * Resolves container IDs to nodes and gives the content library base path.
   */
  protected JcrBridge _bridge;

  public JcrRepositoryQueryXPathImpl(JcrBridge bridge)
  {
    _bridge = bridge;
  }

  public int getQueryLanguage(Query q) throws InvalidQueryException
  {
    // Always the document view dialect, matching the syntax getQueryString builds.
    return javax.jcr.query.Query.XPATH_DOCUMENT_VIEW;
  }

  public String getQueryString(Query q) throws InvalidQueryException
  {
    // For example, container /lib, item class my:doc, one comparison and order-by Doc.title give
    // /lib//element(*, my:doc)[@x = 'y'] order by @title ascending.
    StringBuffer xpath = new StringBuffer();

    xpath.append(getSearchPath(q));
    xpath.append("//element(*, ");
    String itemClass = q.getSearchItemClass();
    // With no item class the content class is used. With neither, the test matches nt:base, which
    // every JCR node type derives from.
    if ((itemClass == null) || (itemClass.length() == 0))
      itemClass = q.getSearchContentClass();
    xpath.append(((itemClass == null) || (itemClass.length() == 0)) ? "nt:base" : itemClass);
    xpath.append(")");

    String predicate = getPredicate(q);
    // An empty predicate leaves out the brackets, since [] is not valid XPath.
    if (predicate.length() > 0)
      xpath.append("[").append(predicate).append("]");

    String orderBy = q.getOrderBy();
    if ((orderBy != null) && (orderBy.length() > 0))
      xpath.append(" order by ").append(toAttribute(orderBy)).append(" ascending");

    return xpath.toString();
  }

  /**
   *  The absolute path searched below: the search container's path, or the base path of the
   *  content libraries.
   */
  protected String getSearchPath(Query q) throws InvalidQueryException
  {
    String path = null;
    RepoItemHandle container = q.getSearchContainer();
    String containerID = (container != null) ? container.getItemID() : q.getSearchFolderID();

    // A missing, empty or "-1" ID means there is no container, so the search covers the content
    // library base path instead.
    if ((containerID != null) && (containerID.length() > 0) && !"-1".equals(containerID))
    {
      try
      {
        Node node = _bridge.getNodeFromID(containerID);
        // Only a container node's path is escaped; the base path is used as it is.
        path = encodePath(node.getPath());
      }
      catch (ItemNotFoundException e)
      {
        // A container that is gone or not readable makes the query itself invalid.
        throw new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, e);
      }
      catch (PermissionDeniedException e)
      {
        throw new InvalidQueryException(ConnectorResources.COEN_MSG_ERR_EXEC_QUERY, e);
      }
    }
    else
    {
      path = _bridge.getJcrContentMetaData().getBasePath();
    }

    // Trailing slashes are cut so that appending //element does not give ///. The root path /
    // becomes empty, giving //element(...), which searches the whole repository.
    if (path == null)
      path = "";
    while (path.endsWith("/"))
      path = path.substring(0, path.length() - 1);

    return path;
  }

  /**
   *  Escapes each segment of the path as an XML name, keeping a same-name sibling index.
   */
  private String encodePath(String path)
  {
    StringBuffer encoded = new StringBuffer();
    // The -1 limit keeps empty segments: /a/b splits into "", a and b, so the leading slash comes
    // back and the result stays /a/b.
    String[] segments = path.split("/", -1);

    for (int i = 0; i < segments.length; i++)
    {
      String segment = segments[i];
      // A segment such as item[2] keeps its [2] unescaped while item is escaped. index > 0 treats
      // a segment that is only a bracket, like [2], as a plain name.
      int index = segment.endsWith("]") ? segment.lastIndexOf('[') : -1;

      if (i > 0)
        encoded.append("/");
      if (index > 0)
        encoded.append(encodeName(segment.substring(0, index))).append(segment.substring(index));
      else
        encoded.append(encodeName(segment));
    }

    return encoded.toString();
  }

  /**
   *  The property expression and the full-text criteria, joined by "and". Each term of the
   *  full-text criteria (word = 'text', phrase = 'text') becomes jcr:contains(., 'text').
   */
  protected String getPredicate(Query q) throws InvalidQueryException
  {
    String predicate = toPredicate(q.getQueryExpression(), false);
    String fullText = toPredicate(q.getFullTextQueryExpression(), true);

    // Each side is put in parentheses so that an or inside one cannot bind across the and.
    if ((predicate.length() > 0) && (fullText.length() > 0))
      return "(" + predicate + ") and (" + fullText + ")";

    // At most one side is non-empty here, so this returns that side or "".
    return predicate + fullText;
  }

  protected String toPredicate(QueryExpression expression, boolean fullText) throws InvalidQueryException
  {
    StringBuffer predicate = new StringBuffer();
    // depths at which a not( waits to be closed after its operand
    java.util.LinkedList nots = new java.util.LinkedList();
    // depth counts open parentheses. For A and not (B or C), the elements give A and not((B or
    // C)): the not( is pushed at depth 0 and closed by the closing parenthesis that brings depth
    // back to 0.
    int depth = 0;

    if (expression != null)
    {
      for (int i = 0, l = expression.getExpressionElementCount(); i < l; i++)
      {
        QueryExpressionElement element = expression.getExpressionElement(i);

        switch (element.getType())
        {
          case QueryExpressionElement.EXPRESSION:
            if (fullText)
              predicate.append("jcr:contains(., ").append(toLiteral(QueryExpression.unquote(element.getValue()))).append(")");
            else
              predicate.append(toComparison(element));
            // A finished expression completes any not( waiting at this depth, so A and not B gives
            // A and not(B).
            closeNots(predicate, nots, depth);
            break;
          case QueryExpressionElement.BEGIN_PAREN:
            predicate.append("(");
            depth++;
            break;
          case QueryExpressionElement.END_PAREN:
            predicate.append(")");
            // depth drops before closing, so the group completes a not( opened just outside it.
            closeNots(predicate, nots, --depth);
            break;
          case QueryExpressionElement.AND:
            predicate.append(" and ");
            break;
          case QueryExpressionElement.OR:
            predicate.append(" or ");
            break;
          case QueryExpressionElement.AND_NOT:
            predicate.append(" and not(");
            nots.addLast(new Integer(depth));
            break;
          case QueryExpressionElement.OR_NOT:
            predicate.append(" or not(");
            nots.addLast(new Integer(depth));
            break;
          default:
            // Any other element type makes the whole query invalid.
            throw new InvalidQueryException(ConnectorResources.COEN_MSG_UNSUPP_QRY_TYP);
        }
      }
    }

    return predicate.toString();
  }

  /**
   *  Closes the not( opened at this depth once its operand is complete.
   */
  protected void closeNots(StringBuffer predicate, java.util.LinkedList nots, int depth)
  {
    // Closes every pending not( opened at this depth, newest first, and leaves those opened at
    // shallower depths.
    while (!nots.isEmpty() && (((Integer)nots.getLast()).intValue() == depth))
    {
      predicate.append(")");
      nots.removeLast();
    }
  }

  protected String toComparison(QueryExpressionElement element) throws InvalidQueryException
  {
    String attribute = toAttribute(element.getPropertyName());
    String op = element.getOperator();
    String value = QueryExpression.unquote(element.getValue());

    // The null tests check only whether the attribute exists, as not(@a) or @a, and ignore the
    // value.
    if (IQuery.IS_NULL_OPERATOR.equalsIgnoreCase(op))
      return "not(" + attribute + ")";
    if (IQuery.IS_NOT_NULL_OPERATOR.equalsIgnoreCase(op))
      return attribute;
    if (IQuery.LIKE_OPERATOR.equalsIgnoreCase(op))
      return "jcr:like(" + attribute + ", " + toLiteral(toLikePattern(value)) + ")";
    // != and the ordered operators are matched case-sensitively, while the null and LIKE operators
    // ignore case.
    if (IQuery.NOT_EQUAL_TO_OPERATOR.equals(op))
      return attribute + " != " + toLiteral(value);
    if (IQuery.EQUAL_TO_OPERATOR.equals(op) || IQuery.GREATER_THAN_OPERATOR.equals(op)
        || IQuery.GREATER_THAN_OR_EQUAL_TO_OPERATOR.equals(op) || IQuery.LESS_THAN_OPERATOR.equals(op)
        || IQuery.LESS_THAN_OR_EQUAL_TO_OPERATOR.equals(op))
      return attribute + " " + op + " " + toLiteral(value);

    throw new InvalidQueryException(ConnectorResources.COEN_MSG_UNSUPP_QRY_TYP);
  }

  /**
   *  ItemClass.property gives @property; ItemClass.childType.property gives
   *  *&#47;@property, the property of the native content child node.
   */
  protected String toAttribute(String propertyName)
  {
    String[] parts = propertyName.split("\\.");
    String property = encodeName(parts[parts.length - 1]);

    if (parts.length > 2)
      return "*/@" + property;

    return "@" + property;
  }

  /**
   *  Client wildcards * and ? become % and _; a backslash takes the next character literally.
   */
  protected String toLikePattern(String value)
  {
    StringBuffer pattern = new StringBuffer();

    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);

      // For example, a\*b*c? gives a*b%c_. A trailing backslash has no next character and is kept
      // as it is.
      if ((c == '\\') && (i + 1 < value.length()))
        pattern.append(value.charAt(++i));
      else if (c == '*')
        pattern.append('%');
      else if (c == '?')
        pattern.append('_');
      else
        pattern.append(c);
    }

    return pattern.toString();
  }

  protected String toLiteral(String value)
  {
    // Single quotes are doubled, so O'Neil becomes 'O''Neil'. null gives ''.
    return "'" + ((value == null) ? "" : value.replaceAll("'", "''")) + "'";
  }

  /**
   *  Escapes each character that may not stand in an XML name as _xHHHH_.
   */
  protected String encodeName(String name)
  {
    StringBuffer encoded = new StringBuffer();

    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      // The probe range (c, c) is searched in NAME_CHARS with RangeComparator. The array must stay
      // sorted and non-overlapping for this binary search to work.
      boolean valid = Arrays.binarySearch(NAME_CHARS, new Range(c, c), RangeComparator.singleInstance) >= 0;

      // '-', '.' and digits may appear inside an XML name but not first, so they are escaped at
      // position 0: 1st becomes _x0031_st.
      if (valid && !((i == 0) && ((c == '-') || (c == '.') || Character.isDigit(c))))
      {
        encoded.append(c);
      }
      else
      {
        // The code is in upper-case hex padded to four digits, so a space gives _x0020_.
        String hex = Integer.toHexString(c).toUpperCase();
        while (hex.length() < 4)
          hex = "0" + hex;
        encoded.append("_x").append(hex).append("_");
      }
    }

    return encoded.toString();
  }

  public String[] getSupportedOperators(PropertyDef propertyDef, NodeType nodeType)
  {
    switch (propertyDef.getRequiredType())
    {
      case javax.jcr.PropertyType.STRING:
      case javax.jcr.PropertyType.SOFTLINK:
        return STRING_OPERATORS;
      case javax.jcr.PropertyType.LONG:
      case javax.jcr.PropertyType.DOUBLE:
      case javax.jcr.PropertyType.DATE:
        return ORDERED_OPERATORS;
      case javax.jcr.PropertyType.BOOLEAN:
      case javax.jcr.PropertyType.REFERENCE:
        return EQUALITY_OPERATORS;
      default:
        // Any other required type, such as binary or undefined, allows only null tests.
        return PRESENCE_OPERATORS;
    }
  }

  /**
   *  The statement carries everything; result counts are limited by the bridge when it builds
   *  the results.
   */
  public void setQueryOptions(Query q, javax.jcr.query.Query jcrQ)
  {
  }

  public boolean getPerformsNativeSort(Query q)
  {
    // True exactly when getQueryString adds an order by clause.
    return (q.getOrderBy() != null) && (q.getOrderBy().length() > 0);
  }
}
