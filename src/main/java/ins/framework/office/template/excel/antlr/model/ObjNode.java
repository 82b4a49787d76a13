/*
 * Resolves an object path against the node's data. The first child's text, stripped of every $,
 * names the root entry; bracketed EL values and field or method steps then walk further down.
 * getMidVal handles keys and indices, getSubVal handles field or call steps, and a null anywhere
 * ends the walk with null. Numeric results come back as BigDecimal.
 */
package ins.framework.office.template.excel.antlr.model;

import ins.framework.office.template.excel.antlr.ETLParser;
import ins.framework.office.template.excel.antlr.SheetExecutor;
import ins.framework.office.util.Lang;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.BaseTree;

public class ObjNode extends ETLNode{
    public ObjNode(SheetExecutor sheetExecutor, BaseTree current, ETLNode parent) {
        super(sheetExecutor, current, parent);
    }

    @Override
    public Object execute() {
        String id = childs.get(0).getText().replace("$","");
        // The root name is looked up in data the same way as a bracket key.
        Object value = getMidVal(data,id);
        List<ObjSubNode> subList = new ArrayList<ObjSubNode>();
        List<ElNode> elList = new ArrayList<ElNode>();
        // Splitting into two lists makes every bracket lookup run before any field or call step,
        // whatever their order among the children.
        for (ETLNode n : childs) {
            if(n instanceof ObjSubNode) {
                subList.add((ObjSubNode)n);
            } else if(n instanceof ElNode) {
                elList.add((ElNode)n);
            }
        }
        for (ElNode el : elList) {
            if(value == null) return value;
            value = getMidVal(value,el.value());
        }
        for (ObjSubNode sub : subList) {
            if(value == null) return value;
            value = getSubVal(value,sub);
        }
        // Any Number, such as an Integer 3, is rebuilt from its text as a BigDecimal, so callers
        // see one numeric type.
        if(value != null && value instanceof Number) {
            value = new BigDecimal(value.toString());
        }
        return value;
    }




    /**
     * Applies one field or call step. A Map field is read by key, an array answers length or a
     * numeric index, and any other field is read by reflection; the step's own bracket keys then
     * go through getMidVal. For a call, the method with that name and argument count is invoked.
     * Reflection failures are logged and yield null.
     */
    private Object getSubVal(Object value, ObjSubNode sub) {
        if(value == null) return null;
        // execute must run first so that id, type, keys and params describe this step.
        sub.execute();//执行一下代理节点
        String id = sub.id;
        if(ObjSubNode.FIELD.equals(sub.type)) {//字段读取
            if(value instanceof Map) {
                value = ((Map)value).get(id);
            } else {
                try {
                    Class cls = value.getClass();
                    // When value is itself a Class, the field is looked up on that class, so f.get
                    // reads static fields.
                    if(value instanceof Class) {
                        cls = (Class)value;
                    }
                    if(cls.isArray()) {
                        if("length".equals(id)) {
                            value = Array.getLength(value);
                        } else {
                            // A non-numeric id throws NumberFormatException, and an out-of-range
                            // index throws too; the catch turns both into a logged null.
                            int index = Integer.valueOf(id);
                            value = Array.get(value,index);
                        }
                    } else {
                        Field f = Lang.getField(cls,id);
                        f.setAccessible(true);
                        value = f.get(value);
                    }
                } catch (Exception e) {
                    log.error("处理单元格：" + getCurrentCell() + "时错误：", e);
                    value = null;
                }
            }
            if(sub.keys != null) {
                for (Object key : sub.keys) {
                    if(value == null) return null;
                    value = getMidVal(value,key);
                }
            }
        } else if(ObjSubNode.FUNC.equals(sub.type)) {
            try {
                Method method = Lang.getMethod(value.getClass(), id, sub.params.size());
                method.setAccessible(true);
                value = method.invoke(value,castParams(sub.params.toArray(),method.getParameterTypes()));
            } catch (Exception e) {
                log.error("处理单元格：" + getCurrentCell() + "时错误：", e);
                value = null;
            }
        }
        // A step whose type is neither field nor func returns value unchanged.
        return value;
    }

    /**
     * Converts each argument in place with Lang.cast to the declared parameter type. A count
     * mismatch throws, and getSubVal's catch logs it as null.
     */
    private Object[] castParams(Object[] array, Class<?>[] parameterTypes) {
        if(array.length != parameterTypes.length) {
            throw new RuntimeException("执行函数时参数数量不对");
        }
        for (int i = 0; i < array.length; i++) {
            array[i] = Lang.cast(array[i],parameterTypes[i]);
        }
        return array;
    }

    /**
     * Looks up one key: a Map by key, a Collection or array by integer index after copying it into
     * a list, and any other object by the field named key.toString(). Example: key 2 on a
     * five-element array gives its third element.
     */
    private Object getMidVal(Object value, Object key) {
        if(value == null) return null;
        if(value instanceof Map) {
            value = ((Map)value).get(key);
        } else {
            // A null key on any non-Map throws, before the kind of container is checked.
            if(key == null) {
                throw new RuntimeException("处理单元格：" + getCurrentCell() + "时错误：值对象中括号内的值不是数字而值对象是一个数组");
            }
            List list = null;
            if(value instanceof  Collection) {
                list = new ArrayList();
                list.addAll((Collection)value);
            } else if(value.getClass().isArray()) {
                list = new ArrayList();
                for (int i = 0; i < Array.getLength(value); i++) list.add(Array.get(value, i));
            }
            if(list != null) {
                if(!(key instanceof Number)) {
                    throw new RuntimeException("处理单元格：" + getCurrentCell() + "时错误：值对象中括号内的值不是数字而值对象是一个数组");
                }
                // Decimal keys are cut by intValue, so 1.9 picks index 1; an index out of range
                // throws IndexOutOfBoundsException.
                value = list.get(((Number)key).intValue());
            } else {
                //反射处理
                try {
                    Field f = Lang.getField(value.getClass(),key.toString());
                    f.setAccessible(true);
                    value = f.get(value);
                } catch (Exception e) {
                    log.error("处理单元格：" + getCurrentCell() + "时错误：",e);
                    value = null;
                }
            }
        }
        return value;
    }

    @Override
    protected void parseChildren() {
        // Keeps only variable, EL and OBJSUB children in tree order; any other child is dropped.
        List<BaseTree> childTrees = current.getChildren();
        if(childTrees != null) {
            for (BaseTree childTree : childTrees) {
                if(childTree.getType() == ETLParser.L_VAR) {
                    childs.add(new LVARNode(sheetExecutor,childTree,this));
                } else if(childTree.getType() == ETLParser.EL) {
                    childs.add(new ElNode(sheetExecutor,childTree,this));
                } else if(childTree.getType() == ETLParser.OBJSUB) {
                    childs.add(new ObjSubNode(sheetExecutor,childTree,this));
                }
            }
        }
    }
}
