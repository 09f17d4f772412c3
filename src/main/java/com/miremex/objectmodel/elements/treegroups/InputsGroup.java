package com.miremex.objectmodel.elements.treegroups;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.cloud.IRCNode;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.miremex.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.resources.ResourceGroupType;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.stream.Stream;

/**
 * Tree group for an active object class's inputs. It has no ordinary tree children and exposes its
 * contents only as RC nodes.
 */
public class InputsGroup extends AbstractGroup implements IRCNode {

	public InputsGroup(ITreeNode parent) {
		super(parent);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Always empty, so hasTreeChildren returns false and the visitor in AbstractGroup does not
		// descend here.
		return new ITreeNode[0];
	}

	@Override
	public String getName() {
		return ObjectModelMessages.inputs;
	}
	
	@Override
	protected long getGroupTypeId() {
		return 36;
	}

	@Override
	public IRCNode[] getRCNodes() {
		return getRCNodesStream().toArray(IRCNode[]::new);
	}

	@Override
	public boolean hasRCNodes() {
		// findAny stops at the first matching element, so this check does not build the whole
		// array.
		return getRCNodesStream().findAny().isPresent();
	}
	
	/**
	 * The stream is rebuilt on each call, so getRCNodes and hasRCNodes always reflect the current
	 * model. It lists parameters first, in declared order, then the model's resources in sorted
	 * order.
	 */
	private Stream<? extends IRCNode> getRCNodesStream() {
		ActiveObjectClass activeObject = (ActiveObjectClass) this.parent;
		// A parameter is kept only if it is included in the build, has the STATIC modificator and
		// has a simple value editor. A resource is kept only if it is not an image or 3D object
		// resource and is not marked unused.
		return Stream.concat(
				activeObject.getParameters().stream()
					.filter(p -> !p.isExcludeFromBuild() && p.getModificator() == ModificatorEnum.STATIC && hasSimpleValueEditor(p)),
				activeObject.getModel().getResources().stream()
					.filter(r -> !ResourceGroupType.IMAGE.matches(r) && !ResourceGroupType.OBJECT_3D.matches(r))
					.filter(r -> !r.isUnused())
					.sorted()
		);
	}
	
	private boolean hasSimpleValueEditor(Parameter p) {
		// True when the parameter's generated type is in
		// ModelUtilities.UNBOXED_STANDARD_JAVA_TYPES_SET. Otherwise true only when its editor
		// control is a combo box or radio buttons.
		return ModelUtilities.UNBOXED_STANDARD_JAVA_TYPES_SET.contains(ModelUtilities.getGeneratedType(p)) 
				|| p.getParamEditor().getEditorContolType() == EditorControlEnum.COMBO || p.getParamEditor().getEditorContolType() == EditorControlEnum.RADIO_BUTTONS;
	}

}
