/*
 * Generates Java code that calls SQL-string query helpers such as selectUniqueValue, selectValues
 * or selectAndDoForEach from a DatabaseQueryCodeValue, and reads such code back into one. generate
 * writes, in order, an optional cast, the helper name, an optional value class argument, the
 * quoted SQL with '?' placeholders, the condition values as trailing arguments, and an execute
 * call for CODE columns. parse peels execute calls, parentheses and casts off the parsed
 * expression and accepts only selectUniqueValue and selectValues. It then hands the arguments to
 * parseSqlArguments, which recovers table, selected column and conditions from the SQL split into
 * tokens.
 */
package com.miremex.database.generation;

import com.miremex.engine.database.DatabaseColumnTypeEnum;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseColumnTypeOptionsList;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.DatabaseQueryConditionOperator;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.preferences.MireMexPreferences;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.ParenthesizedExpression;
import org.eclipse.jdt.core.dom.StringLiteral;

class SqlStringQueryGenerator implements DatabaseQueryGenerator
{
  /**
   * Needs at least one character between the quotes, so an empty literal in a concatenation adds
   * nothing to the joined SQL.
   */
  private static final Pattern quotedStringPattern = Pattern.compile( "\"[^\"]+\"" );

  @Override
  public String generate( DatabaseQueryCodeValue dbQueryCV, QueryType type, Object... args )
  {
    if( dbQueryCV.isEmpty() )
    {
      return "";
    }

    // A selected column is used only for query types that return a custom value; otherwise
    // customValueRef stays null.
    IReference customValueRef = type.isCustomValueType() ? dbQueryCV.getColumnReference() : null;
    // NB: if custom value code is not empty then it is probably collection so ignore the requested type
    String vc = QueryConditionList.getElementTypeName( dbQueryCV );
    String castReturnType = vc == null ? QueryConditionList.getPrimitiveTypeName( type, customValueRef ) : null;

    IReference tableRef = dbQueryCV.getTableReference();
    // vt stays null without a valid custom column; it picks the class-argument branch below and
    // decides whether an execute call is appended.
    DatabaseColumnTypeEnum vt = ReferenceUtil.isOK( customValueRef ) ? ((AbstractDatabaseColumn)customValueRef.getElement()).getType().getType() : null;

    StringBuilder code = new StringBuilder();
    if( castReturnType != null )
    {
      code.append( "(" ).append( castReturnType ).append( ") " );
    }

    // Writes the helper name and its opening parenthesis; SELECT_COUNT reuses selectFirstValue
    // because COUNT (*) returns a single row.
    switch( type )
    {
      case SELECT_UNIQUE_VALUE:
        code.append( "selectUniqueValue(" ); // can also use selectFirstValue and check number of returned values
        break;

      case SELECT_FIRST_VALUE:
      case SELECT_COUNT:
        code.append( "selectFirstValue(" );
        break;

      case SELECT_LIST_OF_VALUES:
        code.append( "selectValues(" );
        break;

      case CHECK_EXISTS:
        code.append( "selectExists(" );
        break;

      case SELECT_RECORDS:
        code.append( "selectResultSet(" );
        break;

      case ITERATE_OVER_RECORDS:
        // Iteration passes a lambda as the first argument; it ends with "}, " so the class
        // argument and SQL follow it.
        code.append( "selectAndDoForEach( rs -> {" ).append( StringUtilities.NL );
        // CHECKSTYLE:OFF
        if( ReferenceUtil.isOK( tableRef ) )
        {
          boolean showUniqueAutoIncrId = MireMexPreferences.getPreferenceStore().getBoolean( "MireMex.ShowUniqueAutoIncrementColumnId" );
          code.append( "\t\ttraceln(" ).append( StringUtilities.NL );
          // Stays -1 when every column is skipped, in which case nothing is trimmed.
          int lastIndexToTrim = -1;
          for( AbstractDatabaseColumn col : ((AbstractDatabaseTable<?>) tableRef.getElement()).getColumns() )
          {
            // The al_id column is printed only when the preference is set.
            if( !showUniqueAutoIncrId && col.getName().equals( "al_id" ) )
            {
              continue;
            }
            code.append( "\t\t\trs." ).append( QueryConditionList.getResultSetGetter( col.getType() ) );
            code.append( "( \"" ).append( col.getName() ).append( "\" )" );
            // Marks the end of the last getter so the dangling " + "\t" + " is cut off, e.g.
            // columns a and b give rs.getX( "a" ) + "\t" + rs.getX( "b" ).
            lastIndexToTrim = code.length();
            code.append( " + \"\\t\" + " ).append( StringUtilities.NL );
          }
          if( lastIndexToTrim >= 0 )
          {
            code.setLength( lastIndexToTrim );
            code.append( StringUtilities.NL );
          }
          code.append( "\t\t);" ).append( StringUtilities.NL );
        }
        else
        {
          // Without a valid table, the column names are unknown, so only the first column is
          // printed, read as a double.
          code.append( "\t\ttraceln(rs.getDouble( 1 ));" ).append( StringUtilities.NL );
        }
        // CHECKSTYLE:ON
        code.append( "\t}, " );
        break;
      default:
        break;
    }

    // Class argument: CodeValue.class for CODE columns, the option list's element name for
    // OPTIONS_LIST, otherwise the element type or the cast type.
    if( vt == DatabaseColumnTypeEnum.CODE )
    {
      code.append( "CodeValue.class, " );
    }
    else if( vt == DatabaseColumnTypeEnum.OPTIONS_LIST )
    {
      // If the column type is not an options-list type or its list reference is broken, no class
      // argument is written.
      if( ((AbstractDatabaseColumn) customValueRef.getElement()).getType() instanceof DatabaseColumnTypeOptionsList )
      {
        IReference olRef = ((DatabaseColumnTypeOptionsList) ((AbstractDatabaseColumn) customValueRef.getElement()).getType()).getOptionListRef();
        if( ReferenceUtil.isOK( olRef ) )
        {
          code.append( olRef.getElementName() ).append( ".class, " );
        }
      }
    }
    else
    {
      String valueClassCode = vc == null ? castReturnType : vc;
      if( valueClassCode != null )
      {
        code.append( valueClassCode ).append( ".class" 
          ).append( "," );
      }
    }
    code.append( StringUtilities.NL );
    code.append( "\t" );

    // The SQL literal is opened here and closed by the ";\"" appended in either branch below.
    StringBuilder query = new StringBuilder( "\"SELECT " );
    switch( type )
    {
      case ITERATE_OVER_RECORDS:
      case CHECK_EXISTS:
      case SELECT_RECORDS:
        query.append( "*" );
        break;

      case SELECT_FIRST_VALUE:
      case SELECT_LIST_OF_VALUES:
      case SELECT_UNIQUE_VALUE:
        // Falls back to * when there is no valid custom column.
        query.append( ReferenceUtil.isOK( customValueRef ) ? ReferenceUtil.getReferenceStringCodeValue( customValueRef ) : "*" );
        break;
      case SELECT_COUNT:
        query.append( "COUNT (*)" );
        break;

      default:
        break;
    }
    query.append( " FROM " );
    query.append( ReferenceUtil.getReferenceStringCodeValue( tableRef ) );

    Collection<DatabaseQueryCondition> conditions = QueryConditionList.filterValidConditions( dbQueryCV.getConditions() );
    if( conditions.size() > 0 )
    {
      Iterator<DatabaseQueryCondition> it = conditions.iterator();
      // Closes the literal after WHERE so each condition sits on its own quoted line, e.g. "SELECT
      // * FROM t WHERE " + "a <op> ? AND " + "b <op> ?;".
      query.append( " WHERE \" + " );

      DatabaseQueryCondition cond;
      while( it.hasNext() )
      {
        cond = it.next();

        query.append( StringUtilities.NL ).append( "\t\t" );

        query.append( "\"" ).append( ReferenceUtil.getReferenceStringCodeValue( cond.getColumnReference() ) ).append( " " ).append( cond.getOperator().getSQL() ).append( " ?" );
        if( it.hasNext() )
        {
          query.append( " AND \" + " );
        }
      }
      // The limit goes after the last condition but inside the literal, before the semicolon.
      switch( type )
      {
        case SELECT_FIRST_VALUE:
          query.append( " LIMIT 1" );
          break;
        case SELECT_UNIQUE_VALUE:
          query.append( " LIMIT 2" ); // 2 is enough to determine if only one record is returned or not
          break;
        default:
          break;
      }
      query.append( ";\"" );

      // Values follow the SQL in the same order as the placeholders, so the n-th '?' binds to the
      // n-th value.
      for( DatabaseQueryCondition c : conditions )
      {
        query.append( "," ).append( StringUtilities.NL ).append( "\t\t" ).append( c.getValue().getCode() );
      }
    }
    else // there are no conditions
    {
      query.append( ";\"" );
    }
    code.append( query.toString() );
    code.append( StringUtilities.NL );
    code.append( ")" );
    // A CODE column's result is wrapped in an execute call built from vc.
    if( vt == DatabaseColumnTypeEnum.CODE )
    {
      code.append( QueryConditionList.buildExecuteCall( vc ) );
    }
    switch( type )
    {
      case ITERATE_OVER_RECORDS:
        // The iteration form stands as a statement, so it ends with a semicolon.
        code.append( ";" );
        break;
      default:
        break;
    }

    return code.toString();
  }

  @Override
  public boolean parse( Model model, String code, DatabaseQueryCodeValue dbQueryCV )
  {
    ASTNode queryExecCall = StringUtilities.parseJavaExpression( code );

    // Unwraps to the helper call, e.g. "(double) selectUniqueValue(...)" or
    // "selectValues(...).execute(...)" both reach the select call; an execute call is replaced by
    // its receiver.
    loop: while( true )
    {
      switch( queryExecCall.getNodeType() )
      {
        case ASTNode.METHOD_INVOCATION:
          MethodInvocation mi = (MethodInvocation) queryExecCall;
          if( mi.getName().getIdentifier().equals( "execute" ) )
          {
            queryExecCall = mi.getExpression();
            continue;
          }
          break loop;

        case ASTNode.PARENTHESIZED_EXPRESSION:
          queryExecCall = ((ParenthesizedExpression) queryExecCall).getExpression();
          continue;

        case ASTNode.CAST_EXPRESSION:
          queryExecCall = ((CastExpression) queryExecCall).getExpression();
          continue;

        default:
          break loop;
      }
    }

    if( queryExecCall.getNodeType() == ASTNode.METHOD_INVOCATION )
    {
      MethodInvocation mi = (MethodInvocation) queryExecCall;
      QueryType type;
      switch( mi.getName().getIdentifier() )
      {
        case "selectUniqueValue":
          type = QueryType.SELECT_UNIQUE_VALUE;
          break;
        case "selectValues":
          type = QueryType.SELECT_LIST_OF_VALUES;
          break;
        // Any other helper is rejected and dbQueryCV is left unchanged.
        default:
          return false;
      }
      // The type is set even when parseSqlArguments gives up early, so a call with an unreadable
      // SQL argument still counts as parsed.
      parseSqlArguments( model, mi.arguments(), dbQueryCV );
      dbQueryCV.setType( type );
      return true;
    }

    return false;
  }

  /**
   * Extracts selectedColumnReference, tableReference and conditions from a list of arguments, where the SQL query string is the first one, optionally preceded by a type literal
   * @param model model to resolve columns
   * @param arguments arguments list
   * @param dbQueryCV DatabaseQueryCodeValue instance to fill
   */
  private static void parseSqlArguments( Model model, List<?> arguments, DatabaseQueryCodeValue dbQueryCV )
  {
    // x is the index of the SQL argument: 1 when a class literal such as Double.class comes first,
    // else 0; it also offsets the value arguments.
    int x = 0;
    if( ((Expression) arguments.get( x )).getNodeType() == ASTNode.TYPE_LITERAL )
    {
      x += 1;
    }

    // if we have SQL query then we will parse it, otherwise - give up
    final String sql;
    if( arguments.get( x ) instanceof StringLiteral )
    {
      sql = ((StringLiteral) arguments.get( x )).getLiteralValue();
    }
    else if( arguments.get( x ) instanceof InfixExpression )
    {
      // Joins the quoted pieces in order, e.g. "SELECT a FROM t WHERE " + "b = ?;" yields "SELECT
      // a FROM t WHERE b = ?;".
      final String raw = ((InfixExpression) arguments.get( x )).toString();
      Matcher matcher = quotedStringPattern.matcher( raw );
      final StringBuilder sqlRaw = new StringBuilder();
      while( matcher.find() )
      {
        String ss = matcher.group();
        sqlRaw.append( ss.substring( 1, ss.length() - 1 ) ); // cut off quotes
      }
      sql = sqlRaw.toString();
    }
    else
    {
      // Any other form, such as a variable holding the SQL, leaves dbQueryCV unchanged.
      return;
    }

    // Splits on single whitespace or semicolon characters, so '?' must stand alone as a token and
    // runs of separators give empty tokens.
    String[] parts = sql.split( "[\\s;]" );
    String tableName = null;
    // The first case-insensitive "from" followed by a name that resolves to a table wins; the
    // bound keeps parts[i + 1] in range.
    for( int i = 0; i < parts.length - 1; ++i )
    {
      if( parts[i].toLowerCase().equals( "from" ) )
      {
        IReference tableRef = QueryConditionList.findTableReference( model, parts[i + 1] );
        if( tableRef != null )
        {
          dbQueryCV.setTableReference( tableRef );
          tableName = parts[i + 1];
          break;
        }
      }
    }

    if( tableName == null )
    {
      return; // if we are here then we have failed to find a valid table name
    }

    // 0 means the selected column is still sought; afterwards nextArg + x indexes the next unused
    // value argument, since argument x is the SQL itself.
    int nextArg = 0;
    // The bound keeps parts[i + 2] in range for the '?' check.
    for( int i = 0; i < parts.length - 2; ++i )
    {
      if( nextArg == 0 )
      {
        // Reaching FROM first means no single column was selected, as with "*".
        if( parts[i].toLowerCase().equals( "from" ) )
        {
          ++nextArg; // no named column before FROM, e.g. "*"
          continue;
        }
        // may be column but not necessarily
        IReference columnRef = QueryConditionList.findColumnReference( model, tableName + "." + parts[i] );
        if( columnRef != null )
        {
          // first one is always column code
          dbQueryCV.setColumnReference( columnRef );
          ++nextArg;
        }
      }
      else
      {
        // third element equals '?', first is column, second should be condition
        IReference columnRef = QueryConditionList.findColumnReference( model, tableName + "." + parts[i] );
        // A condition needs a resolvable column, a value argument still unused, and '?' exactly
        // two tokens later.
        if( columnRef != null && nextArg + x < arguments.size() && parts[i + 2].equals( "?" ) )
        {
          // check op is suitable
          for( DatabaseQueryConditionOperator op : DatabaseQueryConditionOperator.values() )
          {
            // The operator must match the token's SQL text exactly; the first matching operator is
            // taken.
            if( op.getSQL().equals( parts[i + 1] ) )
            {
              DatabaseQueryCondition condition = new DatabaseQueryCondition();
              condition.setOperator( op );
              condition.setColumnReference( columnRef );
              // The condition value is the argument expression's source text as printed by its AST
              // node.
              condition.setValue( new CodeValue( arguments.get( nextArg + x ).toString() ) );
              dbQueryCV.addCondition( condition );
              ++nextArg;
              break;
            }
          }
        }
      }
    }
  }

}
