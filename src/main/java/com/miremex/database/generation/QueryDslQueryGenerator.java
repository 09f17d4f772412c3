package com.miremex.database.generation;

import com.miremex.engine.database.DatabaseColumnTypeEnum;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.DatabaseQueryConditionOperator;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.preferences.MireMexPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to generate and parse "QueryDSL" database query Java code
 *
 */
class QueryDslQueryGenerator implements DatabaseQueryGenerator
{
  /**
   * These names are shared by generation and parsing, so renaming one changes both the emitted
   * code and what is recognized.
   */
  private static final String uniqueResultMethodName = "uniqueResult";
  private static final String listMethodName = "list";
  private static final String whereMethodName = "where";
  private static final String selectFromMethodName = "selectFrom";

  @Override
  public String generate( DatabaseQueryCodeValue dbQueryCV, QueryType type, Object... args )
  {
    if( dbQueryCV.isEmpty() )
    {
      return "";
    }
    IReference customValueRef = type.isCustomValueType() ? dbQueryCV.getColumnReference() : null;

    // NB: if custom value code is not empty then it is probably collection so ignore the requested type
    String vc = QueryConditionList.getElementTypeName( dbQueryCV );
    String castReturnType = vc == null ? QueryConditionList.getPrimitiveTypeName( type, customValueRef ) : null;

    // True only when the selected column is of code type, in which case no class argument is
    // passed and the code value suffix is added.
    boolean codeReturn = ReferenceUtil.isOK( customValueRef ) && ((AbstractDatabaseColumn) customValueRef.getElement()).getType().getType() == DatabaseColumnTypeEnum.CODE;

    final IReference tableRef = dbQueryCV.getTableReference();
    final String tableCode = ReferenceUtil.getReferenceStringCodeValue( tableRef );

    StringBuilder code = new StringBuilder();
    if( type == QueryType.ITERATE_OVER_RECORDS )
    {
      code.append( "List<Tuple> rows = " );
    }
    if( castReturnType != null )
    {
      code.append( "(" ).append( castReturnType ).append( ") " );
    }

    code.append( selectFromMethodName ).append( "(" ).append( tableCode ).append( ")" ).append( StringUtilities.NL );

    // One where() call per valid condition, in the form table.column.op(value).
    for( DatabaseQueryCondition cond : QueryConditionList.filterValidConditions( dbQueryCV.getConditions() ) )
    {
      code.append( "\t" ).append( "." ).append( whereMethodName ).append( "(" );
      code.append( tableCode );
      code.append( "." ).append( ReferenceUtil.getReferenceStringCodeValue( cond.getColumnReference() ) );
      code.append( "." ).append( cond.getOperator().getQueryDSL() ).append( "(" );
      code.append( cond.getValue().getCode() );
      code.append( "))" ).append( StringUtilities.NL );
    }

    code.append( "\t" ).append( "." );

    switch( type )
    {
      case SELECT_UNIQUE_VALUE:
        code.append( uniqueResultMethodName );
        break;

      case SELECT_FIRST_VALUE:
        code.append( "firstResult" );
        break;

      case SELECT_COUNT:
        code.append( "count()" );
        break;

      case SELECT_LIST_OF_VALUES:
        code.append( listMethodName );
        break;

      case CHECK_EXISTS:
        code.append( "hasResults()" );
        break;

      case SELECT_RECORDS:
      case ITERATE_OVER_RECORDS:
        code.append( "list()" );
        break;

      default:
        break;
    }
    switch( type )
    {
      case SELECT_UNIQUE_VALUE:
      case SELECT_FIRST_VALUE:
      case SELECT_LIST_OF_VALUES:
        code.append( "(" );
        // Without a valid column a placeholder column name is written.
        code.append( tableCode ).append( "." ).append( ReferenceUtil.isOK( customValueRef ) ? ReferenceUtil.getReferenceStringCodeValue( customValueRef ) : "column_name" );
        if( vc != null && !codeReturn )
        {
          code.append( ", " ).append( vc ).append( ".class" );
        }
        code.append( ")" );
        if( codeReturn )
        {
          code.append( QueryConditionList.buildExecuteCall( vc ) );
        }
        break;
      default:
        break;
    }
    // Record iteration is written as a list assignment followed by a loop that prints each tuple.
    if( type == QueryType.ITERATE_OVER_RECORDS )
    {
      code.append( ";" ).append( StringUtilities.NL ).append( StringUtilities.NL );
      code.append( "for (Tuple row : rows) {" ).append( StringUtilities.NL );
      // CHECKSTYLE:OFF
      if( ReferenceUtil.isOK( tableRef ) )
      {
        boolean showUniqueAutoIncrId = MireMexPreferences.getPreferenceStore().getBoolean( "MireMex.ShowUniqueAutoIncrementColumnId" );
        code.append( "\ttraceln(" ).append( StringUtilities.NL );
        int lastIndexToTrim = -1;
        for( AbstractDatabaseColumn col : ((AbstractDatabaseTable<?>) tableRef.getElement()).getColumns() )
        {
          if( !showUniqueAutoIncrId && col.getName().equals( "al_id" ) )
          {
            continue;
          }
          code.append( "\t\trow.get( " );
          code.append( tableCode ).append( "." ).append( col.getName() ).append( " )" );
          // Marks the end of the last column getter so that its trailing tab concatenation can be
          // cut off after the loop.
          lastIndexToTrim = code.length();
          code.append( " + \"\\t\" + " ).append( StringUtilities.NL );
        }
        if( lastIndexToTrim >= 0 )
        {
          // Removes the " + "\t" + " after the last column so the traceln argument does not end in
          // an operator.
          code.setLength( lastIndexToTrim );
          code.append( StringUtilities.NL );
        }
        code.append( "\t);" ).append( StringUtilities.NL );
      }
      else
      {
        code.append( "\ttraceln(row.get( 0, double.class ));" ).append( StringUtilities.NL );
      }
      code.append( "}" ).append( StringUtilities.NL );
    }

    return code.toString();
  }

  @Override
  public boolean parse( Model model, String code, DatabaseQueryCodeValue dbQueryCV )
  {
    parseMethodChain( model, dbQueryCV, code, 0, code.length() );
    // Always reports success, even when no part of the chain was recognized.
    return true;
  }

  /**
   * Picks the first run of word characters and dots, such as "table.column", ignoring a following
   * class argument.
   */
  private static Pattern referencePattern = Pattern.compile( "[.\\w]+" );

  /**
   * Parses chain of method in code like "selectFrom( table ).where( column.oeq( 0 ) )" and fill corresponding fields of given DatabaseQueryCodeValue 
   * @param model the model to check for availability of referenced database objects
   * @param dbQueryCV the instance to fill with parsed data
   * @param queryExecCall the code to parse
   * @param startChar position to start parsing at
   * @param endChar position to finish parsing at
   */
  private static void parseMethodChain( Model model, DatabaseQueryCodeValue dbQueryCV, String queryExecCall, int startChar, int endChar )
  {
    // Only parentheses at depth 0 to 1 start or end a top-level method call; nested ones inside
    // arguments are skipped over.
    int depth = 0;
    int startOfArgs = 0;
    String methodName = "";

    for( int i = startChar; i < endChar; ++i )
    {
      if( queryExecCall.charAt( i ) == '(' )
      {
        if( depth == 0 )
        {
          // extract method name
          methodName = identifierBefore( queryExecCall, i - 1 );
          startOfArgs = i + 1;
        }
        depth += 1;
      }
      if( queryExecCall.charAt( i ) == ')' )
      {
        // The args span is startOfArgs to i, with i excluded, so the closing parenthesis is not
        // part of it.
        if( depth == 1 )
        {
          switch( methodName )
          {
            case listMethodName:
            case uniqueResultMethodName:
              applySelectColumn( model, dbQueryCV, queryExecCall, startOfArgs, i );
              switch( methodName )
              {
                case listMethodName:
                  dbQueryCV.setType( QueryType.SELECT_LIST_OF_VALUES );
                  break;
                case uniqueResultMethodName:
                  dbQueryCV.setType( QueryType.SELECT_UNIQUE_VALUE );
                  break;
                default:
                  break;
              }
              break;

            case QueryDslQueryGenerator.whereMethodName:
              applyWhereClause( model, dbQueryCV, queryExecCall, startOfArgs, i );
              break;

            case QueryDslQueryGenerator.selectFromMethodName:
              applyFromClause( model, dbQueryCV, queryExecCall, startOfArgs, i );
              break;
          }
        }
        depth -= 1;
        if( depth < 0 )
        {
          // Clamps the depth at zero so that an unbalanced ")" does not block later calls from
          // being seen.
          depth = 0;
        }
      }
    }
  }

  /**
   * Returns identifier before given parenthesis
   *
   * @param string argument list as a string
   * @param leftParenthesisPos position of parenthesis
   * @return string with an identifier code
   */
  private static String identifierBefore( String string, int leftParenthesisPos )
  {
    int end = leftParenthesisPos;
    // Moves back over letters only, so digits or underscores in a name end the identifier early.
    while( leftParenthesisPos >= 0 && Character.isLetter( string.charAt( leftParenthesisPos ) ) )
    {
      leftParenthesisPos -= 1;
    }
    return string.substring( leftParenthesisPos + 1, end + 1 );
  }

  private static void applyFromClause( Model model, DatabaseQueryCodeValue dbQueryCV, String queryExecCall, int startOfArgs, int i )
  {
    if( i > startOfArgs )
    {
      // The whole argument text, spaces included, is looked up as the table name.
      dbQueryCV.setTableReference( QueryConditionList.findTableReference( model, queryExecCall.substring( startOfArgs, i ) ) );
    }
  }

  /**
   * Extracts conditions from the arguments of a "where( ... )" method in code
   * 
   * @param dbQueryCV the instance to fill with extracted data
   * @param queryExecCall the code to parse
   * @param startArgs position of an arguments start char (one after opening parenthesis, not included)
   * @param endArgs position of arguments end char (one before closing parenthesis, not included)
   */
  private static void applyWhereClause( Model model, DatabaseQueryCodeValue dbQueryCV, String queryExecCall, int startArgs, int endArgs )
  {
    if( endArgs > startArgs )
    {
      // Tries every operator; several operators may match inside one where() and each one adds a
      // condition.
      for( DatabaseQueryConditionOperator op : DatabaseQueryConditionOperator.values() )
      {
        final String opQueryDSL = op.getQueryDSL();
        String name = "." + opQueryDSL + "(";
        // The search starts at the argument start but does not stop at endArgs, so a match may lie
        // further on in the code.
        int start = queryExecCall.indexOf( name, startArgs );
        // The value is read up to the closing parenthesis of the operator call, which must be the
        // last character of the arguments.
        if( start >= 0 && queryExecCall.charAt( endArgs - 1 ) == ')' )
        {
          if( start + name.length() <= endArgs - 1 )
          {
            DatabaseQueryCondition dbcond = new DatabaseQueryCondition();
            dbcond.setColumnReference( QueryConditionList.findColumnReference( model, queryExecCall.substring( startArgs, start ) ) );
            dbcond.setValue( new CodeValue( queryExecCall.substring( start + name.length(), endArgs - 1 ) ) );
            dbcond.setOperator( op );
            dbQueryCV.addCondition( dbcond );
          }
        }
      }
    }
  }

  /**
   * Extracts custom column value from given method in code appeared from "result.list( ... )" or "result.uniqueResult( ... )" 
   * 
   * @param dbQueryCV the instance to fill with extracted data
   * @param queryExecCall the code to parse
   * @param startArgs position of an arguments start char (one after opening parenthesis, not included)
   * @param endArgs position of arguments end char (one before closing parenthesis, not included)
   */
  private static void applySelectColumn( Model model, DatabaseQueryCodeValue dbQueryCV, String queryExecCall, int startArgs, int endArgs )
  {
    if( endArgs > startArgs )
    {
      Matcher matcher = referencePattern.matcher( queryExecCall.substring( startArgs, endArgs ) );
      if( matcher.find() )
      {
        String columnString = matcher.group();
        dbQueryCV.setColumnReference( QueryConditionList.findColumnReference( model, columnString ) );
      }
    }
  }
}
