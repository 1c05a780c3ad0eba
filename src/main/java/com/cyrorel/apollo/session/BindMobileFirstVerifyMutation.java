/*
 * Describes a four-variable GraphQL mutation for the Apollo client: the operation text, its
 * inputs, and the mapping of its reply. Builder setters fill mobileNum, captcha, nationPreNum and
 * uId, each absent until set. build hands them to the constructor, which rejects a null Input and
 * stores them in Variables. Variables exposes the defined ones both as valueMap and through its
 * marshaller. A reply is read by Data.Mapper, which hands the root object to
 * BindingMobileFirstDone.Mapper. Both result classes hold final fields and memoize toString and
 * hashCode.
 */
package com.cyrorel.apollo.session;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The mutation bindMobileFirstVerify: binds the mobile number when the SMS code matches. Its root
 * field answers code ("success" or an error code) and message.
 */
public final class BindMobileFirstVerifyMutation implements Mutation<BindMobileFirstVerifyMutation.Data, BindMobileFirstVerifyMutation.Data, BindMobileFirstVerifyMutation.Variables> {
  /**
   * The GraphQL text sent to the server. $uId feeds the request field aid, while the other three
   * variables keep their own names, and the selected fields are the ones BindingMobileFirstDone
   * reads.
   */
  public static final String OPERATION_DEFINITION = "mutation bindMobileFirstVerify($mobileNum: String, $captcha: String, $nationPreNum: String, $uId: String) {\n"
      + "  bindingMobileFirstDone(request: {mobileNum: $mobileNum, captcha: $captcha, nationPreNum: $nationPreNum, aid: $uId}) {\n"
      + "    __typename\n"
      + "    code\n"
      + "    message\n"
      + "  }\n"
      + "}";

  /**
   * Identical to the definition; queryDocument() returns it unchanged.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Returned by operationId(); it is a fixed string, not derived here from the document.
   */
  public static final String OPERATION_ID = "0e15460fba78728365a0ac183ba6bf2a2cc38c3515017405009b97eaa5027fcc";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      // Matches the mutation name in the document above.
      return "bindMobileFirstVerify";
    }
  };

  private final BindMobileFirstVerifyMutation.Variables variables;

  /**
   * All four Inputs must be non-null objects, but any of them may be absent; a null Input throws
   * NullPointerException carrying the named message.
   */
  public BindMobileFirstVerifyMutation(@Nonnull Input<String> mobileNum, @Nonnull Input<String> captcha, @Nonnull Input<String> nationPreNum, @Nonnull Input<String> uId) {
    Utils.checkNotNull(mobileNum, "mobileNum == null");
    Utils.checkNotNull(captcha, "captcha == null");
    Utils.checkNotNull(nationPreNum, "nationPreNum == null");
    Utils.checkNotNull(uId, "uId == null");
    this.variables = new BindMobileFirstVerifyMutation.Variables(mobileNum, captcha, nationPreNum, uId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public BindMobileFirstVerifyMutation.Data wrapData(BindMobileFirstVerifyMutation.Data data) {
    return data;
  }

  @Override
  public BindMobileFirstVerifyMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<BindMobileFirstVerifyMutation.Data> responseFieldMapper() {
    // A fresh Mapper per call; the only thing it holds is its nested field mapper.
    return new BindMobileFirstVerifyMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Defaults to absent, so an input the caller never sets is omitted from valueMap and from the
     * written variables.
     */
    private Input<String> mobileNum = Input.absent();

    private Input<String> captcha = Input.absent();

    private Input<String> nationPreNum = Input.absent();

    private Input<String> uId = Input.absent();

    Builder() {
    }

    public Builder mobileNum(@Nullable String mobileNum) {
      this.mobileNum = Input.fromNullable(mobileNum);
      return this;
    }

    /**
     * Wraps a possibly null String with Input.fromNullable; captchaInput below instead takes a
     * ready Input and refuses a null one.
     */
    public Builder captcha(@Nullable String captcha) {
      this.captcha = Input.fromNullable(captcha);
      return this;
    }

    public Builder nationPreNum(@Nullable String nationPreNum) {
      this.nationPreNum = Input.fromNullable(nationPreNum);
      return this;
    }

    public Builder uId(@Nullable String uId) {
      this.uId = Input.fromNullable(uId);
      return this;
    }

    public Builder mobileNumInput(@Nonnull Input<String> mobileNum) {
      this.mobileNum = Utils.checkNotNull(mobileNum, "mobileNum == null");
      return this;
    }

    public Builder captchaInput(@Nonnull Input<String> captcha) {
      this.captcha = Utils.checkNotNull(captcha, "captcha == null");
      return this;
    }

    public Builder nationPreNumInput(@Nonnull Input<String> nationPreNum) {
      this.nationPreNum = Utils.checkNotNull(nationPreNum, "nationPreNum == null");
      return this;
    }

    public Builder uIdInput(@Nonnull Input<String> uId) {
      this.uId = Utils.checkNotNull(uId, "uId == null");
      return this;
    }

    public BindMobileFirstVerifyMutation build() {
      // The constructor repeats the null checks on the four Inputs.
      return new BindMobileFirstVerifyMutation(mobileNum, captcha, nationPreNum, uId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Input<String> mobileNum;

    private final Input<String> captcha;

    private final Input<String> nationPreNum;

    private final Input<String> uId;

    /**
     * Insertion order follows mobileNum, captcha, nationPreNum, uId among the defined inputs;
     * transient leaves the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> mobileNum, Input<String> captcha, Input<String> nationPreNum, Input<String> uId) {
      this.mobileNum = mobileNum;
      this.captcha = captcha;
      this.nationPreNum = nationPreNum;
      this.uId = uId;
      // Each input is added only when defined: with only captcha and uId given, the map has
      // exactly those two keys, in that order.
      if (mobileNum.defined) {
        this.valueMap.put("mobileNum", mobileNum.value);
      }
      if (captcha.defined) {
        this.valueMap.put("captcha", captcha.value);
      }
      if (nationPreNum.defined) {
        this.valueMap.put("nationPreNum", nationPreNum.value);
      }
      if (uId.defined) {
        this.valueMap.put("uId", uId.value);
      }
    }

    public Input<String> mobileNum() {
      return mobileNum;
    }

    public Input<String> captcha() {
      return captcha;
    }

    public Input<String> nationPreNum() {
      return nationPreNum;
    }

    public Input<String> uId() {
      return uId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns an unmodifiable view, so callers cannot alter the stored variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Mirrors the valueMap checks, so the written variables and the map always hold the same
          // keys.
          if (mobileNum.defined) {
            writer.writeString("mobileNum", mobileNum.value);
          }
          if (captcha.defined) {
            writer.writeString("captcha", captcha.value);
          }
          if (nationPreNum.defined) {
            writer.writeString("nationPreNum", nationPreNum.value);
          }
          if (uId.defined) {
            writer.writeString("uId", uId.value);
          }
        }
      };
    }
  }

  /**
   * This is the root of the response, with the one root field bindingMobileFirstDone.
   */
  public static class Data implements Operation.Data {
    /**
     * The root field descriptor: response and field name bindingMobileFirstDone, a single request
     * argument whose four entries refer to the variables (aid to uId), optional set to true, and
     * no conditions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("bindingMobileFirstDone", "bindingMobileFirstDone", new UnmodifiableMapBuilder<String, Object>(1)
      .put("request", new UnmodifiableMapBuilder<String, Object>(4)
        .put("mobileNum", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "mobileNum")
          .build())
        .put("captcha", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "captcha")
          .build())
        .put("nationPreNum", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "nationPreNum")
          .build())
        .put("aid", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "uId")
          .build())
        .build())
      .build(), true, Collections.emptyList())
    };

    @Nullable
    final BindingMobileFirstDone bindingMobileFirstDone;

    /**
     * Lazily filled caches. Since bindingMobileFirstDone is final they never go stale, and two
     * threads racing only compute the same value.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable BindingMobileFirstDone bindingMobileFirstDone) {
      this.bindingMobileFirstDone = bindingMobileFirstDone;
    }

    @Nullable
    public BindingMobileFirstDone bindingMobileFirstDone() {
      return this.bindingMobileFirstDone;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When there is no root object, null is written instead of calling a nested marshaller.
          writer.writeObject($responseFields[0], bindingMobileFirstDone != null ? bindingMobileFirstDone.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "bindingMobileFirstDone=" + bindingMobileFirstDone
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.bindingMobileFirstDone == null) ? (that.bindingMobileFirstDone == null) : this.bindingMobileFirstDone.equals(that.bindingMobileFirstDone));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starts from 1, multiplies by 1000003, then XORs the nested hash; a null
      // bindingMobileFirstDone yields 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (bindingMobileFirstDone == null) ? 0 : bindingMobileFirstDone.hashCode();
        $hashCode = h;
        // Written after $hashCode; both are volatile, so seeing the flag true guarantees the
        // stored hash is visible too.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Mapper and reused for each nested read.
       */
      final BindingMobileFirstDone.Mapper bindingMobileFirstDoneFieldMapper = new BindingMobileFirstDone.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The root field is optional in $responseFields, so bindingMobileFirstDone may be null
        // here, and the Data constructor allows it.
        final BindingMobileFirstDone bindingMobileFirstDone = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<BindingMobileFirstDone>() {
          @Override
          public BindingMobileFirstDone read(ResponseReader reader) {
            return bindingMobileFirstDoneFieldMapper.map(reader);
          }
        });
        // Returns a new Data around the nested result, null included.
        return new Data(bindingMobileFirstDone);
      }
    }
  }

  /**
   * This is the result of bindingMobileFirstDone: the code and message envelope.
   */
  public static class BindingMobileFirstDone {
    /**
     * false on __typename makes it required, while true on code and message lets them be null, in
     * line with the field annotations.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("code", "code", null, true, Collections.emptyList())
      , 
      ResponseField.forString("message", "message", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String code;

    @Nullable
    final String message;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public BindingMobileFirstDone(@Nonnull String __typename, @Nullable String code, @Nullable String message) {
      // checkNotNull throws NullPointerException when __typename is missing, so such a reply
      // cannot be mapped.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.code = code;
      this.message = message;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String code() {
      return this.code;
    }

    @Nullable
    public String message() {
      return this.message;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Uses the same descriptors and order as Mapper, so writing and reading stay symmetric.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], code);
          writer.writeString($responseFields[2], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "BindingMobileFirstDone{"
          + "__typename=" + __typename + ", "
          + "code=" + code + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof BindingMobileFirstDone) {
        BindingMobileFirstDone that = (BindingMobileFirstDone) o;
        // __typename is never null, so it is compared directly; code and message treat two nulls
        // as equal.
        return this.__typename.equals(that.__typename)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds __typename, code and message in that order with the 1000003 multiply-and-XOR.
      // Overflow wraps around, and a null field contributes 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<BindingMobileFirstDone> {
      @Override
      public BindingMobileFirstDone map(ResponseReader reader) {
        // Each value is read through its descriptor at a fixed index, so changing the order of
        // $responseFields would shift which value lands in which field.
        final String __typename = reader.readString($responseFields[0]);
        final String code = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        // Hands the three values to the constructor, which enforces a non-null __typename.
        return new BindingMobileFirstDone(__typename, code, message);
      }
    }
  }
}
